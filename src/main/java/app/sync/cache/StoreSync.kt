package app.sync.cache

import android.content.Context
import app.attendance.dao.StoreDao
import app.attendance.entry.Store
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import app.util.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

/**
 * Downloads the user's stores (app_store) and copies them into the inventory owners.
 */
class StoreSync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<Store>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): Call<GetResponse<Store>> {
        return ApiProvider.getInstance(context).getSyncApi().getStores(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<Store>?) {
        response?.data?.let {
            val dao = db.getStoreDao() as StoreDao
            dao.database.runInTransaction {
                dao.storeInsertionAdapter.insert(it)
            }
            AppUtils.syncInventoryToDb(context)
        }
    }
}
