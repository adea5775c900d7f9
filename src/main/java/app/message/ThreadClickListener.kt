/*
 * Forwards a click on a thread row to the callback with that thread's id.
 */
package app.message

import android.view.View
import app.attendance.model.MessageThread

class ThreadClickListener(private val callback: (String) -> Unit, private val thread: MessageThread,) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(thread.id)
    }
}
