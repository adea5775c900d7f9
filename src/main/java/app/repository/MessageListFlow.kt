package app.repository

import app.attendance.entry.Message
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
                // With no user, only messages with senderId -1 pass the filter.
                val selectedUserId: Long = user?.id ?: -1L

                // All copies from one list share this timestamp.
                val currentTimestamp: String = timeProvider.getCurrentTime().format("yyyy-MM-dd HH:mm:ss")

                // Messages of the current user, except those in status 2 that still have media,
                // are stored again in status 2 with the current time
                val filteredMessages = value
                        .filter { it.senderId == selectedUserId }
                        .filter { it.status != 2 || it.mediaUrl == null }
                        .map { it.copy(status = 2, updatedAt = currentTimestamp, syncState = 1) }

                database.messageDao().deleteMediaMessages(filteredMessages)

                // Entries come from the full incoming list, not from the copies, so the status
                // change never shows here. A pinnedAt of zero or less means not pinned.
                value.map { message: Message ->
                    MessageEntry(
                            message.id,
                            message.contactId,
                            message.senderId,
                            message.body,
                            returnNotificationText(message.contactId),
                            message.caption ?: "",
                            message.pinnedAt > 0
                    )
                }
            })
    }
}
