package app.dashboard.storevisit

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemScheduleEntryBinding

/**
 * Keeps the binding so onBindViewHolder reaches the row's views without lookups.
 */
class ScheduleEntryViewHolder(val binding: ItemScheduleEntryBinding)
	: RecyclerView.ViewHolder(binding.root)
