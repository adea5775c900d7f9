/*
 * Sets the thread title from the first message's other party. It falls back to a new-message label
 * when the list is empty, and to a system label when no recipient is found for the id.
 */
package app.message.thread

import app.attendance.model.MessageEntry
import app.attendance.model.Recipient

import com.peldato.pplus2.R
import com.peldato.pplus2.message.thread.MessageThreadViewModel
import kotlinx.coroutines.CoroutineScope

internal class SetTitleCoroutine(
    private val viewModel: MessageThreadViewModel,
    private val messages: List<MessageEntry>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = messages.firstOrNull() ?: run {
            viewModel.title.value = viewModel.app.getString(R.string.new_message)
            return
        }

        // The other party is the receiver if the current user sent the message, otherwise the
        // sender.
        var personId: Long = if (message.fromId == viewModel.currentUserId) {
            message.toId
        } else {
            message.fromId
        }
        val recipient: Recipient? = viewModel.getItineraryUseCase.execute(personId)
        viewModel.title.value = recipient?.name ?: viewModel.app.getString(R.string.system)
    }

}
