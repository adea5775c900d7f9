/*
 * Holds the inflated day-cell binding so the adapter can reach its views directly.
 */
package app.hilt

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemCalendarDateV2Binding

class CalendarDateViewHolder(val binding: ItemCalendarDateV2Binding)  : RecyclerView.ViewHolder(binding.root) {
}
