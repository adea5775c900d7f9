/*
 * Forwards a click to the callback with the recipient the listener was created with.
 */
package app.message.recipient

import android.view.View
import app.attendance.model.Recipient

class ChipClickListener(private val callback: (Recipient) -> Unit, private val item: Recipient,) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(item)
    }
}
