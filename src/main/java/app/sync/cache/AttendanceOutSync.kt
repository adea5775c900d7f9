/*
 * Fetches pages of attendance-out records and stores them locally as AttendanceInRecord rows.
 * fetchPage builds the Retrofit call for one page; saveResponse turns each received item into a
 * record, remapping its attendance id through the attendance DAO and reformatting its dates, then
 * writes the whole list in one database transaction. The constructor passes every argument
 * unchanged to PagedSyncTask.
 */
package app.sync.cache

import android.content.Context
import app.attendance.dao.AttendanceDaoImpl
import app.attendance.entry.AttendanceInRecord
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.data.remote.model.ApiAttendanceOutFetch
import com.peldato.pplus2.sync.dto.base.GetResponse

class AttendanceOutSync(
    context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int
) : PagedSyncTask<GetResponse<ApiAttendanceOutFetch>>(context, db, authToken, version, sponsoredAccess, page) {

    /**
     * Only builds and returns the call for the requested page; it does not execute it.
     */
    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<ApiAttendanceOutFetch>> {
        return ApiProvider.getInstance(context).getSyncApi().getAttendanceOuts(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<ApiAttendanceOutFetch>?) {
        if (response != null) {
            response.data?.map {
                // The local record stores the DAO's normalizeId result for the server's
                // attendanceInId, not the raw server value.
                val localAttendanceId = db.attendanceDao().normalizeId(it.attendanceInId)

                // Server dates come as "yyyy-MM-dd HH:mm:ss"; unparsable values are kept as they are
                val createdDate = it.createdDate
                val parsedCreatedDate = AppUtils.parseDate(createdDate, "yyyy-MM-dd HH:mm:ss")
                // A parsed value is rewritten with a literal T, three millisecond digits and a
                // literal Z; the modified date below follows the same rule.
                val created = if (parsedCreatedDate != null) AppUtils.formatDate(parsedCreatedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") else createdDate

                val updatedDate = it.modifiedDate
                val parsedUpdatedDate = AppUtils.parseDate(updatedDate, "yyyy-MM-dd HH:mm:ss")
                val updated = if (parsedUpdatedDate != null) AppUtils.formatDate(parsedUpdatedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") else updatedDate

                // The last argument is always 0 for downloaded records.
                return@map AttendanceInRecord(it.id, it.hostId, it.storeId, localAttendanceId, it.reason, it.comments, it.attendanceType, it.location, it.latitude, it.longitude, it.isMocked, it.status, created, updated, it.isServerTime, it.computedDistance, 0)

            }?.apply {
                // Insert all records in a single transaction
                val attendanceDao = db.attendanceDao() as AttendanceDaoImpl
                // The check runs before beginTransaction, so a failing check leaves no transaction
                // open.
                attendanceDao.db.assertNotSuspendingTransaction()
                attendanceDao.db.beginTransaction()
                try {
                    // If this insert throws, setTransactionSuccessful is skipped and
                    // endTransaction discards every row of this page.
                    attendanceDao.replaceAttendanceOutAdapter.insert(this)
                    attendanceDao.db.setTransactionSuccessful()
                } finally {
                    // This is in finally, so it runs even when the insert or the commit throws.
                    // The commit is reached only after the insert returns.
                    attendanceDao.db.endTransaction()
                }
            }
        }
    }

}
