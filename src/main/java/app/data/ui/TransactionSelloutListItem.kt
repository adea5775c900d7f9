/*
 * Pairs a sellout header with its detail rows for display, as SelloutListMapper builds them.
 */
package app.data.ui

import androidx.recyclerview.widget.DiffUtil
import app.inventory.model.SelloutDetail
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader

data class TransactionSelloutListItem(
    var transaction: SelloutTransactionHeader,
    var details: List<SelloutDetail>
) {
    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TransactionSelloutListItem>() {
            override fun areItemsTheSame(
                oldItem: TransactionSelloutListItem,
                newItem: TransactionSelloutListItem
            ): Boolean {
                // Rows are identified by the header's txnCode.
                return oldItem.transaction.txnCode == newItem.transaction.txnCode

            }

            override fun areContentsTheSame(oldItem: TransactionSelloutListItem, newItem: TransactionSelloutListItem
            ): Boolean {
                // Data-class equality compares the header and the detail list, and the list
                // compares element by element through each type's equals.
                return oldItem == newItem
            }
        }
    }
}
