/*
 * Downloads pages of ActivityTemplate records through the sync API. fetchPage builds one page's
 * call from the task's token, version and sponsored-access value, and saveResponse writes each
 * parsed page through the attendance activity DAO.
 */
package app.sync.cache

import android.content.Context
import app.attendance.entry.ActivityTemplate
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

class ItemSyncTask(context: Context, db:PplusDb, authToken: String, version: Long, sponsoredAccess:Int, page:Int) : PagedSyncTask<GetResponse<ActivityTemplate>>(context, db, authToken, version, sponsoredAccess, page) {
    override fun fetchPage(page: Int): Call<GetResponse<ActivityTemplate>> {
        return ApiProvider.getInstance(context).getSyncApi().fetchActivities(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<ActivityTemplate>?) {
        // A null response or null data list is skipped, so nothing is written for that page.
        if (response?.data != null) {
            db.attendanceActivityDao().saveItems(response.data)
        }
    }
}
