/*
 * Turns each message list from upstream into a list of MessageThread values and sends that list
 * downstream. For every message it copies the row with null text replaced by an empty string. It
 * resolves a display name through the repository's recipient DAO. It then runs a per-thread query
 * for unread messages to set the unread flag.
 */
package app.repository

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.attendance.dao.NewMessagesCall
import app.attendance.dao.MessageDao
import app.attendance.entry.Message2
import app.attendance.model.MessageThread
import kotlinx.coroutines.flow.FlowCollector

class ThreadMapCollector(
    val collector: FlowCollector<List<MessageThread>>,
    val flow: ThreadListFlow
): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val threads = (value as List<Message2>).map {

            val msg = it.let {

                // The copy keeps every field and only swaps a null message for an empty string.
                Message2(
                    it.id,
                    it.hostId,
                    it.toId,
                    it.fromId,
                    it.threadId,
                    it.message ?: "",
                    it.status,
                    it.isRead,
                    it.readDate,
                    it.createdDate,
                    it.newEntry
                )
            }

            // A sender id of 0 marks system messages; otherwise show the other party's name
            val sender = when {
                msg.fromId == 0L -> "System"
                // Outgoing message: the name comes from the recipient in toId.
                msg.fromId == flow.currentUserId ->
                    flow.repository.recipientDao.findRecipient(msg.toId)?.name
                // Incoming message: the name comes from fromId. If the message is neither to nor
                // from the user (for example fromId 5, toId 9, user 7), it gets Unknown User.
                msg.toId == flow.currentUserId ->
                    flow.repository.recipientDao.findRecipient(msg.fromId)?.name
                else -> null
            } ?: "Unknown User"

            val recipientDaoImpl = flow.repository.recipientDao as MessageDao
            // There is one bind argument, the thread id. Only rows with is_read 0 whose to_id
            // matches an app_user row count.
            val query = RoomSQLiteQuery.acquire(
                "\n        SELECT msg.* FROM txn_message msg\n        JOIN app_user user \n            ON user.id = msg.to_id\n        WHERE msg.thread_id = ?\n        AND msg.is_read = 0\n    ",
                1
            )
            val threadId = msg.threadId
            // A null thread id is bound as SQL NULL, and thread_id = NULL matches no row, so
            // unread ends up false.
            if (threadId == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, threadId)
            }
            // This runs once per message, so n messages issue n unread queries plus up to n
            // recipient lookups.
            val isNew = CoroutinesRoom.execute(recipientDaoImpl.database, false, NewMessagesCall(recipientDaoImpl, query)) as List<*>

            MessageThread(
                id = msg.threadId,
                from = sender,
                message = msg.message,
                unread = isNew.isNotEmpty(),
                timestamp = msg.createdDate
            )
        }

        // The whole mapped list is emitted once per upstream value, after every lookup has
        // finished.
        collector.emit(threads)
    }
}
