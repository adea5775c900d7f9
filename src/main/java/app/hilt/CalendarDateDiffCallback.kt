/*
 * Cells are identified by day number, so all padding cells (day 0) count as the same item; content
 * changes use data-class equality.
 */
package app.hilt

import androidx.recyclerview.widget.DiffUtil

class CalendarDateDiffCallback : DiffUtil.ItemCallback<CalendarDate>() {
    override fun areItemsTheSame(oldItem: CalendarDate, newItem: CalendarDate): Boolean =
        oldItem.day == newItem.day

    override fun areContentsTheSame(oldItem: CalendarDate, newItem: CalendarDate): Boolean = oldItem == newItem
}
