package app.sync.upload

import android.content.Context
import app.attendance.entry.Message2
import app.sync.api.SyncApi
import app.sync.base.DataSyncCallback
import com.peldato.data.cache.PplusDb
import com.peldato.data.remote.model.ApiMessage
import timber.log.Timber

class MessageSyncTask(context: Context,
                      db : PplusDb,
                      authToken: String,
                      sponsoredAccess: Int,
                      items: List<Message2>) : DataSyncCallback<LongArray?, Message2>
(context, db, authToken, sponsoredAccess, items) {
    override fun createRequest(syncPOSTApi: SyncApi,
                               authToken: String,
                               sponsoredAccess: Int,
                               items: List<Message2>) = syncPOSTApi.postMessages(authToken, sponsoredAccess,
        items.map {
            // A null body is sent as an empty string.
            ApiMessage(
                it.id,
                it.date,
                it.type,
                it.code,
                it.text,
                it.body ?: "",
                it.location,
                it.status,
                it.sender,
                it.flag
            )
        }
    )

    /**
     * Ids are matched to messages by position. A shorter array throws
     * ArrayIndexOutOfBoundsException before insertAll runs.
     */
    override fun handleResponse(response: Any?) {
        response as LongArray?
        // A null response leaves the messages and the counter untouched.
        response?.let { ids ->
            val updated = items.mapIndexed { index, it ->
                it.remoteId = ids[index]
                it.syncState = 0
                // Status 1 becomes 2 once posted, and every other status is kept.
                if (it.status == 1) it.status = 2
                it
            }
            db.messageDao().insertAll(updated)
            db.txnCounters().put("txn_message", db.txnCounters().get("txn_message") + 1)
            Timber.d("Posted %s messages", updated.size)
        }
    }
}
