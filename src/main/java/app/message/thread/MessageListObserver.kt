/*
 * Observes a message list, stores it in the holder's view model, then starts SetTitleCoroutine in
 * the view model's scope with that list.
 */
package app.message.thread

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.attendance.model.MessageEntry
import com.peldato.pplus2.message.thread.MessageThreadViewModel
import kotlinx.coroutines.launch

class MessageListObserver<T>(private val holder: MessageThreadViewModel.MessagesHolder) : Observer<List<MessageEntry>> {
    override fun onChanged(t: List<MessageEntry>) {
        holder.viewModel.apply {
            messages.value = t

            // Launched in viewModelScope after messages is set, so the coroutine is cancelled when
            // the view model is cleared.
            viewModelScope.launch(block = SetTitleCoroutine(this, t))
        }
    }
}
