/*
 * Reports the bound cell's day number to the callback and leaves turning it into a full date to
 * the caller.
 */
package app.hilt

import android.view.View

internal class CalendarDateClickListener(private val callback: (Int) -> Unit, private val calendarDate: CalendarDate) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(calendarDate.day)
    }
}
