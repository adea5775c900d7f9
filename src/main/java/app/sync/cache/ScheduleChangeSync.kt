package app.sync.cache

import android.content.Context
import app.attendance.entry.ScheduleChangeRequest
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

/** Downloads the user's change-time requests (txn_schedule_request) with their approval state. */
class ScheduleChangeSync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) :
    PagedSyncTask<GetResponse<ScheduleChangeRequest>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): Call<GetResponse<ScheduleChangeRequest>> =
        ApiProvider.getInstance(context).getSyncApi().getScheduleChanges(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<ScheduleChangeRequest>?) {
        response?.data?.let { db.scheduleRequestDao().insertItineraries(it) }
    }
}
