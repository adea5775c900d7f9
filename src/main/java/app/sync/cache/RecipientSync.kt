package app.sync.cache

import android.content.Context
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.RecipientEntity
import com.peldato.pplus2.sync.dto.base.GetResponse

/** Downloads app_recipient, the people the user can send messages to, into MessageDao's recipient table. */
class RecipientSync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<RecipientEntity>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<RecipientEntity>> =
        ApiProvider.getInstance(context).service.fetchRecipients(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<RecipientEntity>?) {
        val recipients = response?.data ?: return
        val dao = db.messageDao()
        dao.database.runInTransaction { dao.recipientInsertAdapter.insert(recipients) }
    }
}
