/*
 * Builds the child rows of an expandable list of DashboardAlert items, reading groups from the
 * ExpandableItemAdapter base. Each row shows the alert's store name with the icon hidden. A tap
 * reaches callback through a StoreVisitClickListener that holds this adapter and the alert.
 */
package app.dashboard.storevisit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ExpandableItemAdapter
import app.timekeeping.model.DashboardAlert
import app.ui.binding.StoreVisitItemBinding

class StoreVisitAdapter2(
    context: Context,
    val callback: (DashboardAlert) -> Unit
): ExpandableItemAdapter<DashboardAlert>(context) {
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // convertView is ignored, so a new binding is inflated for every child row.
        val binding = StoreVisitItemBinding
            .inflate(LayoutInflater.from(context), parent, false)
        val group = groups.elementAt(groupPosition)
        val alert = group.items[childPosition]
        binding.store.text = alert.storeName

        // GONE also removes the icon from the layout, so it takes no space in the row.
        binding.icon.visibility = View.GONE
        binding.root.setOnClickListener(
            StoreVisitClickListener(this, alert)
        )
        return binding.root
    }
}
