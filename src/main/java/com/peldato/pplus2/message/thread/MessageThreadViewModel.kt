package com.peldato.pplus2.message.thread

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.attendance.dao.MessageListLoader
import app.attendance.entry.Message2
import app.attendance.model.MessageEntry
import app.attendance.model.Recipient
import app.attendance.usecase.GetItineraryUseCase
import app.attendance.usecase.RepositoryUseCase
import app.attendance.usecase.SessionUseCase
import app.port.TimeProvider
import app.mapper.RecipientMapper
import app.message.thread.LoadRecipientsAction
import app.repository.MessageListFlow
import app.repository.MessageRepositoryImpl
import app.util.request.RequestParamProvider
import com.peldato.data.cache.PplusDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * State of one message thread: its messages, newest first, the recipients of a new thread and the
 * screen title. A thread is named by the thread_id its messages share; a new thread gets its id
 * when the first message is sent.
 */
class MessageThreadViewModel(
    val app: Application,
    val database: PplusDb,
    val timeProvider: TimeProvider,
    val sessionUseCase: SessionUseCase,
    val getItineraryUseCase: GetItineraryUseCase,
    val repositoryUseCase: RepositoryUseCase,
    val requestParamProvider: RequestParamProvider
) : AndroidViewModel(app) {

    /** Hands this view model to MessageListObserver. */
    inner class MessagesHolder {
        val viewModel: MessageThreadViewModel
            get() = this@MessageThreadViewModel
    }

    val repository = MessageRepositoryImpl(database, timeProvider, RecipientMapper())

    // The signed-in user; -1 with no cached user
    val currentUserId: Long = database.userDao().getFirstUser()?.id ?: -1L

    val threadId = MutableLiveData<String?>()

    val recipients = MutableLiveData<List<Recipient>>(emptyList())

    val messages = MutableLiveData<List<MessageEntry>>()

    val title = MutableLiveData<String>()

    val sending = MutableLiveData<Boolean>(false)

    /**
     * Messages of the current thread as stored, newest first. It holds no value while no thread is
     * open, so SendMessageCoroutine starts a new thread then.
     */
    val latestMessages: LiveData<List<MessageEntry>> = threadId.switchMap { id ->
        if (id == null) return@switchMap MutableLiveData<List<MessageEntry>>()
        val messageDao = database.messageDao()
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM txn_message WHERE thread_id = ? ORDER BY created_date DESC", 1
        )
        query.bindString(1, id)
        val upstream = CoroutinesRoom.createFlow(
            messageDao.database, false, arrayOf("txn_message"), MessageListLoader(messageDao, query)
        )
        MessageListFlow(upstream, repository).flowOn(Dispatchers.IO).asLiveData()
    }

    /** Opens a stored thread by its id, or a new one to the given recipients. */
    fun open(id: String?, recipientIds: LongArray?) {
        threadId.value = id
        if (recipientIds != null) {
            viewModelScope.launch { LoadRecipientsAction(this@MessageThreadViewModel, recipientIds).execute() }
        }
    }

    /** Stores the message once for every recipient under a new thread id, and returns that id. */
    fun sendToRecipients(message: String, recipients: List<Recipient>): String? {
        if (recipients.isEmpty()) return null
        val newThreadId = UUID.randomUUID().toString()
        recipients.forEach { insert(message, it.id, newThreadId) }
        return newThreadId
    }

    /** Stores the message to the other party of the thread, and returns the thread's id. */
    fun sendReply(message: String, latestMessage: MessageEntry): String? {
        val currentThreadId = threadId.value ?: return null
        val toId = if (latestMessage.fromId == currentUserId) latestMessage.toId else latestMessage.fromId
        insert(message, toId, currentThreadId)
        return currentThreadId
    }

    /** Shows the thread the message went to. */
    fun refreshThread(messageId: String?) {
        threadId.postValue(messageId)
    }

    // A new row (new_entry 1) that the next sync uploads; it is read already, being the user's own.
    private fun insert(message: String, toId: Long, threadId: String) {
        val now = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss")
        val dao = database.messageDao()
        dao.database.runInTransaction {
            dao.insertionAdapter.insert(Message2(0, 0, toId, currentUserId, threadId, message, 0, 1, now, now, 1))
        }
    }
}
