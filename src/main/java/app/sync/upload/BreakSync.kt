/*
 * Posts AttendanceSession break records as ApiBreakPost payloads through postBreaks, then applies
 * the LongArray reply locally. Each item that has an id at its index in the reply gets that id as
 * hostId, a normalized attendanceId and newEntry set to 0. The updated items are then saved
 * together in one saveShifts call.
 */
package app.sync.upload

import android.content.Context
import app.attendance.entry.AttendanceSession
import app.sync.api.SyncApi
import app.sync.base.DataSyncCallback
import com.peldato.data.cache.PplusDb
import com.peldato.data.remote.model.ApiBreakPost
import retrofit2.Call
import timber.log.Timber

class BreakSync(context: Context, db: PplusDb, authToken: String,
                sponsoredAccess: Int, items: List<AttendanceSession> ) :
    DataSyncCallback<LongArray, AttendanceSession>(context, db, authToken, sponsoredAccess, items) {

    override fun createRequest(
        syncPOSTApi: SyncApi,
        authToken: String,
        sponsoredAccess: Int,
        items: List<AttendanceSession>
    ): Call<LongArray> {
        return syncPOSTApi.postBreaks(authToken, sponsoredAccess, items.map {
            it.run {
                // The arguments are positional, so their order must follow the ApiBreakPost
                // constructor exactly.
                ApiBreakPost(id, hostId, attendanceId, startTime,
                    startLocation, startLatitude, startLongitude, startIsMocked,
                    startBreakReason, startComments, startIsServerTime, endTime,
                    endLocation, endLatitude, endLongitude, endIsMocked,
                    endBreakReason, endComments, endIsServerTime, status, createdDate,
                    modifiedDate)
            }
        }
        )
    }

    override fun handleResponse(response: Any?) {
        val result = response as LongArray?
        if (result != null) {
            // Pair each posted item with the host id at the same index
            val items = items.mapIndexed { i, ai -> ai to result.getOrNull(i) }
            val itemsToSave = mutableListOf<AttendanceSession>()
            // Items with no matching id are left out of the save. For example, with four items and
            // a three-entry reply, the fourth item is not saved.
            items.forEach { (item, value) ->
                value?.let {
                    item.hostId = value
                    item.attendanceId = db.attendanceDao().normalizeId(item.attendanceId)
                    item.newEntry = 0
                    itemsToSave.add(item)
                }
            }
            // This runs even when no ids matched, in which case the list passed in is empty.
            db.attendanceDao().saveShifts(itemsToSave)
            // The log counts every posted item, not only the ones that were saved.
            Timber.d("Posted %s breaks", this.items.size)
        }
    }
}
