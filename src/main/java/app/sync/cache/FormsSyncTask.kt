/*
 * Downloads form definitions in pages of 3000 and stores them in the local cache. saveResponse
 * converts each item's modifiedDate from "yyyy-MM-dd HH:mm:ss" to the ISO-style format. It then
 * inserts the whole list inside one explicit database transaction, using the adapter and database
 * exposed by FormTransactionDao.
 */
package app.sync.cache

import android.content.Context
import app.sync.services.ApiProvider
import app.sync.download.base.PagedSyncTask
import app.attendance.dao.FormTransactionDao
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.Forms
import com.peldato.pplus2.sync.dto.base.GetResponse
import app.util.helpers.AppUtils

class FormsSyncTask(
    context: Context,
    db: PplusDb,
    authToken: String,
    version: Long,
    sponsoredAccess: Int,
    page: Int
) : PagedSyncTask<GetResponse<Forms>>(
    context,
    db,
    authToken,
    version,
    sponsoredAccess,
    page
) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<Forms>> =
        ApiProvider.getInstance(context).service
            .fetchForms(
                authToken,
                version,
                sponsoredAccess,
                3000,
                page
            )

    override fun saveResponse(response: GetResponse<Forms>?) {
        // A null response or null data list returns before any transaction is opened.
        val items = response?.data ?: return

        val normalized = items.map { forms ->
            // Keeps the original value when it cannot be parsed
            val formatted = forms.modifiedDate?.let { ts ->
                val cal = AppUtils.parseDate(ts, "yyyy-MM-dd HH:mm:ss")
                // A null modifiedDate stays null because the outer let is skipped.
                cal?.let { AppUtils.formatDate(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") } ?: ts
            }
            forms.modifiedDate = formatted
            forms
        }

        // Insert all rows in a single transaction
        val formDao = db.formDao() as FormTransactionDao
        // Room's check that the caller is not inside a suspending transaction runs before the
        // blocking transaction is started.
        formDao.database.assertNotSuspendingTransaction()
        formDao.database.beginTransaction()
        try {
            // If this throws, setTransactionSuccessful is skipped, so endTransaction rolls the
            // batch back and nothing from this page is kept.
            formDao.formsReplaceAdapter.insert(normalized)
            formDao.database.setTransactionSuccessful()
        } finally {
            // Because this is in finally, it is reached even when the insert or setTransactionSuccessful() throws.
            formDao.database.endTransaction()
        }
    }
}
