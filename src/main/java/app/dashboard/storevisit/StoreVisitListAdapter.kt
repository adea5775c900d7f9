/*
 * Backs an expandable list of store visits grouped by ExpandableItemAdapter, building each child
 * row from the visit at its group and child position. Every row gets the store name, a
 * state-dependent agenda line and icon, and a VisitClickListener that hands the visit to the
 * callback given at construction. Unlike StoreVisitAdapter, cancelled and missed visits show a
 * status text before the agenda is considered.
 */
package app.dashboard.storevisit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.attendance.model.StoreVisit
import app.base.ExpandableItemAdapter
import app.model.AttendanceStatus
import app.model.AttendedStatuses
import app.ui.binding.StoreVisitChildItemBinding
import app.util.helpers.AppUtils
import com.peldato.pplus2.R

class StoreVisitListAdapter(
    context: Context,
    val callback: (StoreVisit) -> Unit
) : ExpandableItemAdapter<StoreVisit>(context) {

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val inflater = LayoutInflater.from(context)
        // A new binding is inflated on every call, so convertView is never reused.
        val binding = StoreVisitChildItemBinding.inflate(inflater, parent, false)
        val storeVisit = groups[groupPosition].items[childPosition]
        binding.store.text = storeVisit.storeName
        // Branches are tried in order: cancelled shows its cancel remarks, or the cancelled label
        // when remarks are null; missed shows the missed label; attended statuses show the time in
        // "hh:mm aa"; anything else shows the agenda, with a blank agenda giving empty text.
        binding.agenda.text = when(storeVisit.state) {
            AttendanceStatus.CANCELLED ->
                storeVisit.cancelRemarks ?: binding.root.context.getString(R.string.cancelled)
            AttendanceStatus.MISSED -> binding.root.context.getString(R.string.missed_visit)
            in AttendedStatuses.statuses -> AppUtils.convertTimestamp(storeVisit.timestamp, "hh:mm aa")
            else -> if (storeVisit.agenda.isNotBlank()) storeVisit.agenda else ""
        }
        // Unlisted states map to an empty drawable so every row gets an icon resource.
        val icon = when (storeVisit.state) {
            AttendanceStatus.MISSED -> R.drawable.ic_event_grey
            AttendanceStatus.ATTENDED -> R.drawable.ic_event_available_grey
            AttendanceStatus.OPEN -> R.drawable.ic_event_available_blue
            AttendanceStatus.DEVIATION -> R.drawable.ic_event_busy_red
            AttendanceStatus.CANCELLED -> R.drawable.ic_event_busy_grey
            else -> R.drawable.ic_no_drawable
        }
        binding.icon.setImageResource(icon)
        // The listener captures this row's visit, so a tap passes exactly that visit to callback.
        binding.root.setOnClickListener(VisitClickListener(this, storeVisit))
        return binding.root
    }
}
