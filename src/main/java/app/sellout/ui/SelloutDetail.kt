/*
 * Holds one sale line's display values for TransactionAdapter, along with its DiffUtil callback.
 */
package app.sellout.ui

import androidx.recyclerview.widget.DiffUtil

data class SelloutDetail(
        var id: Long = 0L,
        var title: String = "",
        var totalPrice: String = "",
        var totalPriceRaw: Double = 0.0
) {
        companion object {
                val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelloutDetail>() {
                        // Identity is full data-class equality, so any changed field makes
                        // DiffUtil treat the row as a new item, while the contents comparison
                        // looks only at the title.
                        override fun areItemsTheSame(oldItem: SelloutDetail, newItem: SelloutDetail) = oldItem == newItem

                        override fun areContentsTheSame(oldItem: SelloutDetail, newItem: SelloutDetail) = oldItem.title == newItem.title
                }
        }
}
