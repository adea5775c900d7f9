/*
 * Shows store visits in a RecyclerView, inflating a child-item row per holder and filling it from
 * the visit in onBindViewHolder. Rows update through submitList, with ItineraryItemDiffCallback
 * deciding what changed. Each row shows the store name, an agenda or time line and a state icon,
 * and its click goes to a listener that does nothing.
 */
package app.dashboard.storevisit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.attendance.model.StoreVisit
import app.hilt.ItineraryItemDiffCallback
import app.model.AttendanceStatus
import app.model.AttendedStatuses
import app.ui.binding.StoreVisitChildItemBinding
import app.util.helpers.AppUtils
import com.peldato.pplus2.R

class StoreVisitAdapter : ListAdapter<StoreVisit, StoreVisitViewHolder>(ItineraryItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreVisitViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = StoreVisitChildItemBinding.inflate(inflater, parent, false)
        return StoreVisitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StoreVisitViewHolder, position: Int) {
        val visit = getItem(position) ?: return
        holder.binding.store.text = visit.storeName
        // A non-blank agenda wins; otherwise visits whose state is among the attended statuses
        // show their timestamp in the pattern "hh:mm aa", and every other visit shows empty text
        // so a recycled row never keeps old text.
        holder.binding.agenda.text = when {
            visit.agenda.isNotBlank() -> visit.agenda
            visit.state in AttendedStatuses.statuses -> AppUtils.convertTimestamp(visit.timestamp, "hh:mm aa")
            else -> ""
        }
        // States outside the five listed fall back to an empty drawable, so a recycled row's
        // previous icon is always replaced.
        val icon = when (visit.state) {
            AttendanceStatus.MISSED -> R.drawable.ic_event_grey
            AttendanceStatus.ATTENDED -> R.drawable.ic_event_available_grey
            AttendanceStatus.OPEN -> R.drawable.ic_event_available_blue
            AttendanceStatus.DEVIATION -> R.drawable.ic_event_busy_red
            AttendanceStatus.CANCELLED -> R.drawable.ic_event_busy_grey
            else -> R.drawable.ic_no_drawable
        }
        holder.binding.icon.setImageResource(icon)
        holder.binding.root.setOnClickListener(NoOpClickListener.instance)
    }
}
