/*
 * Downloads one page of messages and stores them locally while keeping the local id of each stored
 * message. saveResponse first maps every ApiMessage to a Message2 with id 0 and newEntry 0. It
 * then looks up each row's host_id in txn_message and rebuilds the row with the id it found.
 * Finally it passes the whole list to replaceMessages. A null response or null data stores
 * nothing.
 */
package app.sync.cache

import android.content.Context
import android.database.Cursor
import app.attendance.dao.MessageDao
import app.attendance.entry.Message2
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.data.remote.model.ApiMessage
import com.peldato.pplus2.sync.dto.base.GetResponse

class MessagePageFetcher (context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<ApiMessage>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<ApiMessage>> {
        return ApiProvider.getInstance(context).getSyncApi().getMessages(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<ApiMessage>?) {
        val messages: List<Message2>? = response?.data?.map { apiMessage ->
            Message2(
                0,
                apiMessage.hostId,
                apiMessage.toId,
                apiMessage.fromId,
                apiMessage.threadId,
                apiMessage.message,
                apiMessage.status,
                apiMessage.isRead,
                apiMessage.readDate,
                apiMessage.createdDate,
                0
            )
        }
        messages?.let {
            val messageDao = db.messageDao()
            val resolved = ArrayList<Message2>(it.size)
            // Reuse the local id of messages that are already stored
            for (row: Message2 in it) {
                val hostId = row.hostId
                val daoImpl = messageDao as MessageDao
                // There is one lookup per row, so a page of n messages runs n queries before the
                // single replaceMessages call.
                val query = androidx.room.RoomSQLiteQuery.acquire("SELECT id FROM txn_message WHERE host_id = ?", 1)
                query.bindLong(1, hostId)
                daoImpl.database.assertNotSuspendingTransaction()
                var localId: Long? = null
                val cursor: Cursor = androidx.room.util.DBUtil.query(daoImpl.database, query, false, null)
                try {
                    // Only the first match is read. A row with no match, or with a null id, keeps
                    // localId null and is rebuilt with id 0 below.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        localId = cursor.getLong(0)
                    }
                } finally {
                    cursor.close()
                    // The query comes from Room's shared pool, so it is given back after each
                    // lookup, and the cursor is closed too, even if reading fails.
                    query.release()
                }
                resolved.add(Message2(localId ?: 0L, row.hostId, row.toId, row.fromId, row.threadId, row.message,
                    row.status, row.isRead, row.readDate, row.createdDate, row.newEntry))
            }
            messageDao.replaceMessages(resolved)
        }
    }
}
