/*
 * Builds the child rows of an expandable list of UnsentInventoryTransaction items from the base
 * adapter's groups. Each row shows only the transaction's owner in an UnsentInventoryItemBinding.
 * A tap reaches callback through UnsentFormClickListener.
 */
package app.dashboard.storevisit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ExpandableItemAdapter
import app.dashboard.model.UnsentInventoryTransaction
import app.ui.binding.UnsentInventoryItemBinding

class UnsentInventoryAdapter(
    context: Context,
    val callback: (UnsentInventoryTransaction) -> Unit
): ExpandableItemAdapter<UnsentInventoryTransaction>(context) {
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A new binding is inflated on every call; convertView is not reused.
        val binding = UnsentInventoryItemBinding
            .inflate(LayoutInflater.from(context), parent, false)
        val group = groups.elementAt(groupPosition)
        val item = group.items[childPosition]
        // The row's single label carries the owner, not a title or date.
        binding.label.text = item.owner
        binding.root.setOnClickListener(
                UnsentFormClickListener(this, item)
        )
        return binding.root
    }

}
