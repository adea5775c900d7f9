/*
 * On click, takes the message field's text and launches SendMessageCoroutine with it in the
 * activity view model's scope.
 */
package app.message.thread

import android.view.View
import androidx.lifecycle.viewModelScope
import com.peldato.pplus2.message.thread.MessageThreadActivity
import kotlinx.coroutines.launch

class SendMessageClickListener(private val activity: MessageThreadActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The text is copied to a String at click time, so later edits do not change what is sent;
        // empty text is not filtered here.
        activity.binding.etMessage.text.toString().let { message ->
            activity.viewModel.apply {
                viewModelScope.launch(block = SendMessageCoroutine(this, message))
            }
        }
    }
}
