/*
 * Shows voided transactions, one row per item with its cycle description and message; list updates
 * are diffed with the item's DIFF_CALLBACK.
 */
package app.inventory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.data.ui.VoidedTransactionListItem
import com.peldato.pplus2.R

/**
 * VoidedTransactionAdapter extends ListAdapter and provides a RecyclerView adapter for displaying voided
 * transaction information.
 *
 * @see VoidedTransactionListItem
 * @see VoidedTransactionHolder
 */
class VoidedTransactionAdapter :
    ListAdapter<VoidedTransactionListItem, VoidedTransactionHolder>(VoidedTransactionListItem.DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: VoidedTransactionHolder, position: Int) {
        // A null item leaves the recycled row showing whatever texts it was last bound with.
        getItem(position)?.let {
            holder.cycleDescription.text = it.cycleDescription
            holder.message.text = it.message
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoidedTransactionHolder {
        // The row is inflated against the parent for layout params but not attached, since
        // RecyclerView adds it itself.
        val parentView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.voided_transaction_layout, parent, false)
        return VoidedTransactionHolder(parentView)
    }


}
