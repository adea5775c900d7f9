/*
 * Sends a message on the IO dispatcher. If the thread already has a newest entry, it replies to
 * that entry; otherwise it starts a new message to the view model's recipients. It then clears the
 * recipients, sets sending and refreshes the thread with the returned id. An empty message does
 * nothing.
 */
package app.message.thread

import app.attendance.model.MessageEntry

import com.peldato.pplus2.message.thread.MessageThreadViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendMessageCoroutine(
    private val viewModel: MessageThreadViewModel,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            if (message.isEmpty()) return@withContext
            val latestMessage: MessageEntry? = viewModel.latestMessages.value?.firstOrNull()
            var messageId: String? = null

            if (latestMessage == null) {
                val recipients = viewModel.recipients.value
                if (recipients != null) messageId = viewModel.sendToRecipients(
                    message,
                    recipients
                )
            } else {
                messageId = viewModel.sendReply(message, latestMessage)
            }
            // postValue is used because this runs off the main thread. messageId stays null when
            // there is no prior entry and recipients is null.
            viewModel.recipients.postValue(emptyList())
            viewModel.sending.postValue(true)
            viewModel.refreshThread(messageId)
        }
    }
}
