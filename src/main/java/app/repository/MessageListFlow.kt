package app.repository

import app.attendance.entry.Message2 as Message
import app.attendance.model.MessageEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageListFlow(private val upstream: Flow<List<Message>>,
                      private val repository: MessageRepositoryImpl)
    : Flow<List<MessageEntry>> {
    override suspend fun collect(collector: FlowCollector<List<MessageEntry>>) =
        upstream.collect(MessageListCollector(collector, this))

    class MessageListCollector(private val downstream: FlowCollector<List<MessageEntry>>,
                               private val flow: MessageListFlow) : FlowCollector<List<Message>> {
        override suspend fun emit(value: List<Message>) =
            downstream.emit(flow.repository.run {
                // The user and time are read once per emitted list.
                val user = userDao.getFirstUser()
                // With no user, only messages with toId -1 pass the filter.
                val selectedUserId: Long = user?.id ?: -1L

                // All copies from one list share this timestamp.
                val currentTimestamp: String = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss")

                // Unread messages to the current user are stored again as read, with the current
                // time as read date
                val filteredMessages = value
                        .filter { it.toId == selectedUserId }
                        .filter { it.isRead != 1 || it.readDate == null }
                        .map { Message(it.id, it.hostId, it.toId, it.fromId, it.threadId, it.message, it.status, 1, currentTimestamp, it.createdDate, 1) }

                // In a transaction, as Room's update methods run: its end tells the open queries (the unread count,
                // the thread list) that txn_message changed
                database.messageDao().database.runInTransaction { database.messageDao().updateAdapter.handleMultiple(filteredMessages) }

                // Entries come from the full incoming list, not from the copies, so the status
                // change never shows here. A pinnedAt of zero or less means not pinned.
                value.map { message: Message ->
                    MessageEntry(
                            message.id,
                            message.fromId,
                            message.toId,
                            message.createdDate,
                            getSender(message.fromId),
                            message.message ?: "",
                            message.newEntry == 0
                    )
                }
            })
    }
}
