/*
 * Forwards a row click to the owning AttendanceListAdapter's callback, passing the attendance
 * entry captured at construction.
 */
package app.dashboard.storevisit

import android.view.View
import app.timekeeping.model.AttendanceEntry

class VisitItemClickListener(private val owner: AttendanceListAdapter, private val item: AttendanceEntry) :
    View.OnClickListener {

    override fun onClick(v: View) {
        owner.callback(item)
    }
}
