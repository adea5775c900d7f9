/*
 * Fetches pages of breaks and stores them locally as AttendanceSession rows. fetchPage builds the
 * Retrofit call for one page; saveResponse turns each received break into a session, remapping its
 * attendance id through the attendance DAO and reformatting its start, end, created and modified
 * dates, then passes the whole list to saveShifts in one call. The constructor passes every
 * argument unchanged to PagedSyncTask.
 */
package app.sync.cache

import android.content.Context
import app.attendance.entry.AttendanceSession
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.data.remote.model.ApiBreakFetch
import com.peldato.pplus2.sync.dto.base.GetResponse

class BreakSync(
    context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int
) : PagedSyncTask<GetResponse<ApiBreakFetch>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<ApiBreakFetch>> {
        // Only builds and returns the call for the requested page; it does not execute it.
        return ApiProvider.getInstance(context).getSyncApi().getBreaks(authToken, version, sponsoredAccess, 3000, page)
    }

    /**
     * Nothing is saved when the response or its data is null. An empty list is still passed to
     * saveShifts.
     */
    override fun saveResponse(response: GetResponse<ApiBreakFetch>?) {
        if (response != null) {
            response.data?.map {
                // Sessions store the DAO's normalizeId result for the server's attendanceId, not
                // the raw server value.
                val localAttendanceId = db.attendanceDao().normalizeId(it.attendanceId)

                // Server dates come as "yyyy-MM-dd HH:mm:ss"; unparsable values are kept as they are
                val startTime = it.startTime
                val parsedStartTime = AppUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss")
                // A parsed value is rewritten with a literal T, three millisecond digits and a
                // literal Z; an unparsable value is stored as received.
                val start = if (parsedStartTime != null) AppUtils.formatDate(parsedStartTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") else startTime

                // The end time is optional: when it is null, parsing is skipped and the session
                // gets a null end.
                val end = it.endTime?.let { endTime ->
                    val parsedEndTime = AppUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss")
                    if (parsedEndTime != null) AppUtils.formatDate(parsedEndTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") else endTime
                }

                val createdDate = it.createdDate
                val parsedCreatedDate = AppUtils.parseDate(createdDate, "yyyy-MM-dd HH:mm:ss")
                val created = if (parsedCreatedDate != null) AppUtils.formatDate(parsedCreatedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") else createdDate

                val updatedDate = it.modifiedDate
                val parsedUpdatedDate = AppUtils.parseDate(updatedDate, "yyyy-MM-dd HH:mm:ss")
                val updated = if (parsedUpdatedDate != null) AppUtils.formatDate(parsedUpdatedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") else updatedDate

                // The session is built only after all four dates are converted, so it stores the
                // converted strings, or the originals where parsing failed.
                return@map AttendanceSession(it.id, it.hostId, localAttendanceId, start, it.startLocation, it.startLatitude, it.startLongitude, it.startIsMocked, it.startBreakReason, it.startComments, it.startIsServerTime, end, it.endLocation, it.endLatitude, it.endLongitude, it.endIsMocked, it.endBreakReason, it.endComments, it.endIsServerTime, it.status, created, updated, 0)
            }?.apply {
                // Unlike the attendance-out sync, no explicit transaction is opened here; how the
                // list is written depends on saveShifts.
                db.attendanceDao().saveShifts(this)
            }
        }
    }

}
