/*
 * Price holder for one item, filled from JSON, with a DiffUtil callback that list adapters use to
 * match and compare rows.
 */
package app.data.ui

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName

class ItemPrice {
    var id: Long = 0

    var name: String? = null

    var code: String? = null

    /**
     * Gson reads and writes this field under the JSON key current_price.
     */
    @SerializedName("current_price")
    var currentPrice: Double = 0.0

    companion object {
        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ItemPrice?> = object : DiffUtil.ItemCallback<ItemPrice?>() {
            // Rows are matched by id alone.
            override fun areItemsTheSame(oldItem: ItemPrice, newItem: ItemPrice): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ItemPrice, newItem: ItemPrice): Boolean {
                return oldItem.id == newItem.id && oldItem.name == newItem.name
            }
        }
    }
}
