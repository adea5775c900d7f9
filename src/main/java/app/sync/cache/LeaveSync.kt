package app.sync.cache

import android.content.Context
import app.attendance.entry.LeaveRequest
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

/**
 * Downloads the user's leave requests (txn_leave) with their approval state; each row replaces the local one of its id,
 * except one that holds an unsent change (new_entry 1, a cancel say), which the same sync's upload then sends.
 */
class LeaveSync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) :
    PagedSyncTask<GetResponse<LeaveRequest>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): Call<GetResponse<LeaveRequest>> =
        ApiProvider.getInstance(context).getSyncApi().getLeaves(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<LeaveRequest>?) {
        val leaves = db.getLeaveDao()
        response?.data?.let { rows -> leaves.insertAll(rows.filter { leaves.findById(it.id)?.newEntry != 1 }) }
    }
}
