/*
 * Row model for an OSA details list: one item's availability status, its reason flag and reason
 * text, and the status of the parent header. Its DiffUtil callback decides which rows a list
 * adapter rebinds.
 */
package app.data.ui

import androidx.recyclerview.widget.DiffUtil

data class OsaDetailsListItem(
    var id: Long,
    var itemId: Long,
    var itemName: String,
    var osaStatus: Long,
    var withReason: Int,
    var reasonDescription: String?,
    var headerStatus: Int
) {
    /**
     * No-arg constructor: every number is 0 and both strings are empty, so reasonDescription
     * starts as an empty string, not null.
     */
    constructor() : this(0, 0, "", 0, 0, "", 0)

    companion object {
        // Both checks compare the same seven properties that data-class equality covers.
        val DIFF_CALLBACK: DiffUtil.ItemCallback<OsaDetailsListItem> = object : DiffUtil.ItemCallback<OsaDetailsListItem>() {
            override fun areItemsTheSame(oldItem: OsaDetailsListItem, newItem: OsaDetailsListItem): Boolean {
                return oldItem.id == newItem.id
                        && oldItem.itemId == newItem.itemId
                        && oldItem.itemName == newItem.itemName
                        && oldItem.osaStatus == newItem.osaStatus
                        && oldItem.withReason == newItem.withReason
                        && oldItem.headerStatus == newItem.headerStatus
                        && oldItem.reasonDescription == newItem.reasonDescription
            }

            override fun areContentsTheSame(oldItem: OsaDetailsListItem, newItem: OsaDetailsListItem): Boolean {
                return oldItem.id == newItem.id
                        && oldItem.itemId == newItem.itemId
                        && oldItem.itemName == newItem.itemName
                        && oldItem.osaStatus == newItem.osaStatus
                        && oldItem.withReason == newItem.withReason
                        && oldItem.headerStatus == newItem.headerStatus
                        && oldItem.reasonDescription == newItem.reasonDescription
            }
        }
    }
}
