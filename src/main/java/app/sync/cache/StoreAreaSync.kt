package app.sync.cache

import android.content.Context
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.StoreArea
import com.peldato.pplus2.sync.dto.base.GetResponse

/** Downloads app_store_area, the store areas a GPS tag names, into StoreAreaDaoImpl's table. */
class StoreAreaSync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<StoreArea>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<StoreArea>> =
        ApiProvider.getInstance(context).service.fetchStoreAreas(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<StoreArea>?) {
        val areas = response?.data ?: return
        val dao = db.storeAreaDao()
        dao.database.runInTransaction { dao.__insertionAdapterOfStoreArea.insert(areas) }
    }
}
