/*
 * Row model for voided transactions: a cycle description, a message and a status, with a DiffUtil
 * callback for list adapters.
 */
package app.data.ui

import androidx.recyclerview.widget.DiffUtil

data class VoidedTransactionListItem(
    var cycleDescription: String?, var message: String?, var status: Int
) {
    /**
     * No-arg constructor: both strings are empty and status is 0.
     */
    constructor() : this("", "", 0)

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<VoidedTransactionListItem?> =
            object : DiffUtil.ItemCallback<VoidedTransactionListItem?>() {
                override fun areItemsTheSame(
                    oldItem: VoidedTransactionListItem, newItem: VoidedTransactionListItem
                ): Boolean {
                    // A row counts as the same item only when all three fields match.
                    return oldItem.cycleDescription == newItem.cycleDescription && oldItem.message == newItem.message && oldItem.status == newItem.status
                }

                override fun areContentsTheSame(
                    oldItem: VoidedTransactionListItem, newItem: VoidedTransactionListItem
                ): Boolean {
                    // Data-class equality covers these three properties as well.
                    return oldItem == newItem &&

                            oldItem.cycleDescription == newItem.cycleDescription && oldItem.message == newItem.message && oldItem.status == newItem.status

                }
            }
    }
}
