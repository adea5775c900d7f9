/*
 * Exposes the latest message of each thread as LiveData. At construction it reads the first stored
 * user, wraps a raw query over txn_message in a Room flow that runs again whenever that table
 * changes, and passes the flow, the repository and the user id to ThreadListFlow, whose output
 * becomes the LiveData.
 */
package com.peldato.pplus2.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.attendance.dao.MessageDao
import app.attendance.dao.MessageListFetcher
import app.repository.MessageRepositoryImpl
import app.repository.ThreadListFlow
import app.attendance.model.MessageThread
import app.attendance.usecase.ProfileUseCase
import com.peldato.data.cache.room.model.User

class MessagesViewModel(app: Application, getThreadUseCase: ProfileUseCase) : AndroidViewModel(app) {

    private val _messageThreads: LiveData<List<MessageThread>>

    /** The latest message of every thread, newest thread first. */
    val messageThreads: LiveData<List<MessageThread>>
        get() = _messageThreads

    init {
        // The cast throws ClassCastException if the use case holds any other repository type.
        val repository = getThreadUseCase.repository as MessageRepositoryImpl

        val user: User? = repository.userDao.getFirstUser()
        // -1 stands for no stored user.
        val userId: Long = if (user != null) user.id else -1L

        // Latest message of every thread, newest thread first
        val messageDao = repository.database.messageDao()
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT * FROM (\n            SELECT * FROM txn_message\n            ORDER BY created_date DESC\n        )\n        GROUP BY thread_id ORDER BY created_date DESC\n    ",
            0
        )
        val threads = CoroutinesRoom.createFlow(
            messageDao.database, false, arrayOf("txn_message"), MessageListFetcher(messageDao, query)
        )
        // asLiveData collects the flow only while the LiveData has active observers.
        _messageThreads = ThreadListFlow(threads, repository,
            userId
        ).asLiveData()
    }
}
