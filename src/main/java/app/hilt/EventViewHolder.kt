/*
 * Holds the inflated event-row binding so the events adapter can set its views directly.
 */
package app.hilt

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemItineraryCalenderEventBinding

class EventViewHolder(val binding: ItemItineraryCalenderEventBinding) : RecyclerView.ViewHolder(binding.root) {
}
