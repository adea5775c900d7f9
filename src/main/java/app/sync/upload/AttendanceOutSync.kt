/*
 * Turns AttendanceInRecord rows into ApiAttendanceOutPost payloads and posts them through
 * postAttendanceOut. On a non-null LongArray reply, it passes the records, the returned ids and
 * the saved store id to AttendanceDaoImpl.updateOutEntriesAndCheckStore. It drops the saved store
 * id when that call returns true, then stores the current time as the last sync date.
 */
package app.sync.upload

import android.content.Context
import app.attendance.dao.AttendanceDaoImpl
import app.attendance.entry.AttendanceInRecord
import app.preferences.PreferenceStore
import app.port.TimeProvider
import app.sync.api.SyncApi
import app.sync.base.DataSyncCallback
import com.peldato.data.cache.PplusDb
import com.peldato.data.remote.model.ApiAttendanceOutPost
import retrofit2.Call

class AttendanceOutSync(
    context: Context, db: PplusDb, authToken: String,
    sponsoredAccess: Int, items: List<AttendanceInRecord>,
    private val preferences: PreferenceStore,
    private val timeProvider: TimeProvider
) :
    DataSyncCallback<LongArray, AttendanceInRecord>(context, db, authToken, sponsoredAccess, items) {

    override fun createRequest(
        syncPOSTApi: SyncApi,
        authToken: String,
        sponsoredAccess: Int,
        items: List<AttendanceInRecord>
    ): Call<LongArray> {
        return syncPOSTApi.postAttendanceOut(
            authToken,
            sponsoredAccess,
            items.map {
                // Fields are passed by position, so this list must keep the same order as the
                // ApiAttendanceOutPost constructor parameters.
                ApiAttendanceOutPost(
                    it.id,
                    it.hostId,
                    it.storeId,
                    it.attendanceInId,
                    it.reason,
                    it.comments,
                    it.attendanceType,
                    it.location,
                    it.latitude,
                    it.longitude,
                    it.isMocked,
                    it.status,
                    it.createdDate,
                    it.modifiedDate,
                    it.isServerTime,
                    it.computedDistance
                )
            }
        )
    }

    override fun handleResponse(response: Any?) {
        val result = response as LongArray?
        if (result != null) {
            // -1 is what gets passed on when no store id has been saved.
            val storeId = preferences.getLong("SELECTED_STORE_ID", -1)
            val isMandatoryFlow = AttendanceDaoImpl.updateOutEntriesAndCheckStore(db.attendanceDao(), items, result, storeId)
            // The selected store id is cleared only on a true result. Otherwise it stays saved for
            // later reads.
            if (isMandatoryFlow) {
                preferences.remove("SELECTED_STORE_ID")
            }
            // This is written only after a non-null reply, so a null reply leaves LAST_SYNC_DATE
            // as it was.
            preferences.putString("LAST_SYNC_DATE", timeProvider.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
        }
    }
}
