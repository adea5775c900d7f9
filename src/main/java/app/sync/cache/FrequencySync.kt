package app.sync.cache

import android.content.Context
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.FrequencyEntity
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

/**
 * Downloads the frequencies (app_frequency) that activities and forms are due by.
 */
class FrequencySync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<FrequencyEntity>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): Call<GetResponse<FrequencyEntity>> {
        return ApiProvider.getInstance(context).getSyncApi().getFrequencies(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<FrequencyEntity>?) {
        response?.data?.let { db.frequencyDao().insertAll(it) }
    }
}
