/*
 * Downloads one page of reference codes through the sync API and stores them through the leave
 * DAO's insertion adapter. fetchPage builds the request for a page. saveResponse writes the whole
 * page in one transaction and does nothing when the response or its data is null.
 */
package app.sync.cache

import android.content.Context
import app.attendance.dao.LeaveDaoImpl
import app.attendance.entry.ReferenceCode
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse

class ItemPageFetcher (context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<ReferenceCode>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<ReferenceCode>> {
        return ApiProvider.getInstance(context).getSyncApi().getReferenceCodes(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<ReferenceCode>?) {
        response?.data?.let {
            val dao = db.leaveDao() as LeaveDaoImpl
            // Insert all rows in a single transaction
            dao.__db.assertNotSuspendingTransaction()
            dao.__db.beginTransaction()
            try {
                // A failure here leaves the transaction unmarked, so endTransaction drops every
                // row of this page rather than keeping part of it.
                dao.__insertionAdapterOfReferenceCode.insert(it)
                dao.__db.setTransactionSuccessful()
            } finally {
                dao.__db.endTransaction()
            }
        }
    }
}
