/*
 * Lets DiffUtil match StoreVisit rows by id and decide whether a matched row needs rebinding.
 */
package app.hilt

import androidx.recyclerview.widget.DiffUtil
import app.attendance.model.StoreVisit

/**
 * Diff callback for the itinerary RecyclerView.
 *
 */
internal class ItineraryItemDiffCallback : DiffUtil.ItemCallback<StoreVisit>() {
    override fun areItemsTheSame(oldItem: StoreVisit, newItem: StoreVisit): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: StoreVisit, newItem: StoreVisit): Boolean {
        // When the ids match, the row is rebound only if StoreVisit's equals reports a difference.
        return oldItem == newItem
    }
}
