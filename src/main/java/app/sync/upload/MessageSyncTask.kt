/*
 * Uploads a batch of messages and stores the server-assigned ids locally. createRequest copies
 * each Message2 into an ApiMessage for postMessages. handleResponse reads the reply as a LongArray
 * that is matched to items by position, then replaces the local rows.
 */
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
                      items: List<Message2>) : DataSyncCallback<LongArray, Message2>
(context, db, authToken, sponsoredAccess, items) {
    override fun createRequest(syncPOSTApi: SyncApi,
                               authToken: String,
                               sponsoredAccess: Int,
                               items: List<Message2>) = syncPOSTApi.postMessages(authToken, sponsoredAccess,
        items.map {
            ApiMessage(
                it.id,
                it.hostId,
                it.toId,
                it.fromId,
                it.threadId,
                it.message,
                it.status,
                it.isRead,
                it.readDate,
                it.createdDate
            )
        }
    )

    override fun handleResponse(response: Any?) {
        // A null reply skips the replacement and the counter. A non-null reply that is not a
        // LongArray throws ClassCastException.
        response as LongArray?
        response?.let { ids ->
            val updated = items.mapIndexed { index, it ->
                Message2(it.id, ids[index], it.toId, it.fromId, it.threadId, it.message,
                    if (it.status == 1) 2 else it.status, it.isRead, it.readDate, it.createdDate, 0)
            }
            db.messageDao().replaceMessages(updated)
            db.txnCounters().put("txn_message", db.txnCounters().get("txn_message") + 1)
            Timber.d("Posted %s messages", updated.size)
        }
    }
}
