/*
 * Click handler that passes the bound record's inId to the given callback whenever the view is
 * tapped.
 */
package app.attendance.adapter

import android.view.View
import app.timekeeping.model.AttendanceRecord

class AttendanceItemClickListener(
    val callback: ((inId: Long) -> Unit),
    val record: AttendanceRecord,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback.invoke(record.inId)
    }
}
