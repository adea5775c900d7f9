/*
 * Downloads one page of reasons, rewrites each reason's createdDate into the ISO form, and stores
 * the page in one transaction through the store DAO's reason insertion adapter. A null response or
 * null data stores nothing. Rows whose dates cannot be parsed are still stored, with the date
 * unchanged.
 */
package app.sync.cache

import android.content.Context
import app.attendance.dao.StoreDao
import app.attendance.entry.ReferenceItem
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import app.util.helpers.AppUtils
import java.util.ArrayList
import java.util.Date

class ReasonPageFetcher(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<ReferenceItem>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<ReferenceItem>> {
        return ApiProvider.getInstance(context).getSyncApi().getReasons(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<ReferenceItem>?) {
        response?.data?.let {
            val fixedItems = ArrayList<ReferenceItem>()
            for (reason: ReferenceItem in it) {
                // Each reason is changed in place, so fixedItems holds the same objects as the
                // response, with createdDate already rewritten.
                var time: String = reason.createdDate
                // Convert to the ISO timestamp format; values that cannot be parsed are kept as they are
                val dateTime: Date? = AppUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss")
                if (dateTime != null) {
                    // For example, a value with a space between the date and the time comes back
                    // with a T separator, three millisecond digits and a literal trailing Z.
                    time = AppUtils.formatDate(dateTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }
                reason.createdDate = time
                fixedItems.add(reason)
            }
            val dao = db.storeDao() as StoreDao
            // Insert all rows in a single transaction
            dao.database.assertNotSuspendingTransaction()
            dao.database.beginTransaction()
            try {
                dao.reasonInsertionAdapter.insert(fixedItems)
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
            }
        }
    }
}
