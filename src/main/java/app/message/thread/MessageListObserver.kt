package app.message.thread

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.attendance.model.ThreadMessage
import com.peldato.pplus2.message.thread.MessageThreadViewModel
import kotlinx.coroutines.launch

/**
 * Publishes the new list first, then launches the title update with that same list.
 */
class MessageListObserver<T>(private val holder: MessageThreadViewModel.MessagesHolder) : Observer<List<ThreadMessage>> {
    override fun onChanged(t: List<ThreadMessage>) {
        holder.viewModel.apply {
            messages.value = t

            viewModelScope.launch(block = SetTitleCoroutine(this, t))
        }
    }
}
