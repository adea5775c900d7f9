/*
 * Wraps a CalendarEntryBinding so the adapter can fill its views when binding.
 */
package app.dashboard.storevisit

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CalendarEntryBinding

class ScheduleEntryViewHolder(val binding: CalendarEntryBinding)
	: RecyclerView.ViewHolder(binding.root)
