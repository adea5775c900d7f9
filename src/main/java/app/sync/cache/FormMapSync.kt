/*
 * Fetches pages of form maps and stores them unchanged. fetchPage builds the Retrofit call for one
 * page; saveResponse writes the received list in one database transaction through the form DAO's
 * replace adapter.
 */
package app.sync.cache

import android.content.Context
import app.attendance.dao.FormTransactionDao
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.FormMap
import com.peldato.pplus2.sync.dto.base.GetResponse

class FormMapSync(
    context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int
) : PagedSyncTask<GetResponse<FormMap>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<FormMap>> {
        // Only builds and returns the call for the requested page; it does not execute it.
        return ApiProvider.getInstance(context).getSyncApi().getFormMaps(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<FormMap>?) {
        if (response != null) {
            // The FormMap objects are stored exactly as received, with no date or id conversion;
            // null data skips the write.
            response.data?.apply {
                // Insert all form maps in a single transaction
                val formDao = db.formDao() as FormTransactionDao
                formDao.database.assertNotSuspendingTransaction()
                formDao.database.beginTransaction()
                try {
                    formDao.formMapReplaceAdapter.insert(this)
                    formDao.database.setTransactionSuccessful()
                } finally {
                    // This is in finally, so it runs even when insert(this) or setTransactionSuccessful() throws.
                    // setTransactionSuccessful() is reached only after insert(this) returns.
                    formDao.database.endTransaction()
                }
            }
        }
    }

}
