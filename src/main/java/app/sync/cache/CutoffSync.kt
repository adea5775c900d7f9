package app.sync.cache

import android.content.Context
import app.attendance.entry.LeaveEntry
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

/** Downloads the pay-period cutoffs (app_cutoff) that the timesheet shows its days by. */
class CutoffSync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) :
    PagedSyncTask<GetResponse<LeaveEntry>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): Call<GetResponse<LeaveEntry>> =
        ApiProvider.getInstance(context).getSyncApi().getCutoffs(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<LeaveEntry>?) {
        response?.data?.let { db.scheduleDao().saveEmployees(it) }
    }
}
