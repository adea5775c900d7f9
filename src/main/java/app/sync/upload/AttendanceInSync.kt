/*
 * Uploads a list of AttendanceIn entries through SyncApi.postAttendanceIn. When the LongArray
 * reply is non-null, each returned host id is written back to the local row with the same list
 * index through updateItemHost.
 */
package app.sync.upload

import android.content.Context
import app.attendance.entry.AttendanceIn
import app.sync.api.SyncApi
import app.sync.base.DataSyncCallback
import com.peldato.data.cache.PplusDb
import retrofit2.Call

class AttendanceInSync(
    context: Context, database: PplusDb, authToken: String,
    sponsoredAccess: Int, body: List<AttendanceIn>
) :
    DataSyncCallback<LongArray, AttendanceIn>(context, database, authToken, sponsoredAccess, body) {

    override fun createRequest(
        api: SyncApi,
        authToken: String,
        sponsoredAccess: Int,
        body: List<AttendanceIn>
    ): Call<LongArray> {
        return api.postAttendanceIn(authToken, sponsoredAccess, body)
    }

    override fun handleResponse(response: Any?) {
        val result = response as LongArray?
        if (result != null) {
            // Pair each posted item with the host id at the same index
            val items = this.items.mapIndexed { i, ai -> ai to result.getOrNull(i) }
            // getOrNull stops a shorter reply from throwing. With three items and a two-element
            // array, the third item pairs with null and is skipped, so its row gets no host id.
            items.forEach { (item, value) ->
                value?.let {
                    db.attendanceActivityDao().updateItemHost(value, item.id)
                }
            }
        }
    }

}
