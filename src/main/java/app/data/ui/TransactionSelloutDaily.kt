/*
 * One day's sellout total for a list, keyed by its date string.
 */
package app.data.ui

import androidx.recyclerview.widget.DiffUtil

data class TransactionSelloutDaily(
    val date: String,
    val totalPrice: Double
) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TransactionSelloutDaily>() {
            override fun areItemsTheSame(oldItem: TransactionSelloutDaily, newItem: TransactionSelloutDaily): Boolean {
                return oldItem.date == newItem.date
            }

            override fun areContentsTheSame(oldItem: TransactionSelloutDaily, newItem: TransactionSelloutDaily): Boolean {
                // Data-class equality compares date and totalPrice, so any change in the Double
                // total rebinds the row.
                return oldItem == newItem
            }
        }
    }
}
