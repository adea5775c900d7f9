/*
 * Switches the thread screen's send icon between gray and normal drawables depending on whether
 * the message field is empty.
 */
package app.message.thread

import app.util.EmptyTextWatcher
import com.peldato.pplus2.R
import com.peldato.pplus2.message.thread.MessageThreadActivity

class MessageInputWatcher(private val activity: MessageThreadActivity) : EmptyTextWatcher() {
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads the field's current text rather than the callback argument; isEmpty means a field
        // holding only spaces still shows the normal icon.
        activity.binding.icon.setImageResource(
            if (activity.binding.etMessage.text.toString().isEmpty())
                R.drawable.ic_send_gray
            else
                R.drawable.ic_send
        )
    }
}
