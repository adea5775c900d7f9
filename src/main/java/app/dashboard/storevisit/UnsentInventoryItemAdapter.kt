/*
 * Builds the child rows of an expandable list of NotCarriedItem entries, reading groups from the
 * ExpandableItemAdapter base. It reuses the UnsentInventoryItemBinding layout with the item's name
 * as the label. A tap reaches callback through UnsentInventoryClickListener.
 */
package app.dashboard.storevisit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ExpandableItemAdapter
import app.timekeeping.model.NotCarriedItem
import app.ui.binding.UnsentInventoryItemBinding

class UnsentInventoryItemAdapter(
    context: Context,
    val callback: (NotCarriedItem) -> Unit
): ExpandableItemAdapter<NotCarriedItem>(context) {
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Each call inflates a new binding and ignores convertView.
        val binding = UnsentInventoryItemBinding
            .inflate(LayoutInflater.from(context), parent, false)
        val group = groups.elementAt(groupPosition)
        val item = group.items[childPosition]
        binding.label.text = item.name
        binding.root.setOnClickListener(
                UnsentInventoryClickListener(this, item)
        )
        return binding.root
    }

}
