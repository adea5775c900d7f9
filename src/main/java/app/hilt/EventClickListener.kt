/*
 * When the row is tapped, passes its bound StoreVisit to the callback.
 */
package app.hilt

import android.view.View
import app.attendance.model.StoreVisit

class EventClickListener(val callback: (StoreVisit) -> Unit, val event: StoreVisit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(event)
    }
}
