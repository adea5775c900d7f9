package app.sync.cache

import android.content.Context
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

/** Downloads app_frequency, the periods (daily, weekly, ...) the activities and forms are due in. */
class FrequencySyncTask(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<FrequencyRow>>(context, db, authToken, version, sponsoredAccess, page) {
    override fun fetchPage(page: Int): Call<GetResponse<FrequencyRow>> {
        return ApiProvider.getInstance(context).getSyncApi().fetchFrequencies(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<FrequencyRow>?) {
        if (response?.data != null) {
            db.frequencyDao().saveFrequencies(response.data.map { it.toEntity() })
        }
    }
}
