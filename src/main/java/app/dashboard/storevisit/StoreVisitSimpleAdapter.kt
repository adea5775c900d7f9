/*
 * Shows store visits in a RecyclerView with the simpler item layout: each row carries only the
 * store name and a state icon, without an agenda line. Rows update through submitList, with
 * ItineraryItemDiffCallback deciding what changed, and clicks land on a listener that ignores
 * them.
 */
package app.dashboard.storevisit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.attendance.model.StoreVisit
import app.hilt.ItineraryItemDiffCallback
import app.model.AttendanceStatus
import app.ui.binding.StoreVisitItemBinding
import com.peldato.pplus2.R

class StoreVisitSimpleAdapter : ListAdapter<StoreVisit, SimpleVisitViewHolder>(ItineraryItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleVisitViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = StoreVisitItemBinding.inflate(inflater, parent, false)
        return SimpleVisitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SimpleVisitViewHolder, position: Int) {
        val visit = getItem(position) ?: return

        holder.binding.store.text = visit.storeName

        // Unlisted states get the empty drawable, so a recycled holder's icon is always
        // overwritten.
        val icon = when (visit.state) {
            AttendanceStatus.MISSED -> R.drawable.ic_event_grey
            AttendanceStatus.ATTENDED -> R.drawable.ic_event_available_grey
            AttendanceStatus.OPEN -> R.drawable.ic_event_available_blue
            AttendanceStatus.DEVIATION -> R.drawable.ic_event_busy_red
            AttendanceStatus.CANCELLED -> R.drawable.ic_event_busy_grey
            else -> R.drawable.ic_no_drawable
        }

        holder.binding.icon.setImageResource(icon)
        holder.binding.root.setOnClickListener(NoOpSimpleClickListener.instance)
    }
}
