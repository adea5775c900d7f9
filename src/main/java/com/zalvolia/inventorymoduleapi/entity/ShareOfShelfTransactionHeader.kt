package com.zalvolia.inventorymoduleapi.entity

import androidx.recyclerview.widget.DiffUtil

/**
 * Row of transaction_share_of_shelf_header. The constructor follows the table's column order, which
 * the Room queries and the generated JSON adapter both rely on. ShareOfShelfTransactionWithDetails
 * extends it to carry the detail rows.
 */
open class ShareOfShelfTransactionHeader(
    var id: Long = 0,
    var userId: Long = 0,
    var cycleId: Long = 0,
    var ownerId: Long = 0,
    var deviceModifiedBy: String? = null,
    var deviceModifiedDatetime: String? = null,
    var deviceCreatedDatetime: String? = null,
    var version: Long = 0,
    var moduleId: Long = 0,
    var modifiedBy: String? = null,
    var modifiedDatetime: String? = null,
    var status: Int = 0,
    var startLocation: String? = null,
    var startLatitude: Double? = null,
    var startLongitude: Double? = null,
    var endLocation: String? = null,
    var endLatitude: Double? = null,
    var endLongitude: Double? = null,
    var updatedBy: String? = null,
    var messageRead: Int? = null,
    var messageReadDatetime: String? = null,
    var createdBy: String? = null
) {
    companion object {
        /** Rows are the same header when the ids match; a changed status or edit time redraws it. */
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ShareOfShelfTransactionHeader>() {
            override fun areItemsTheSame(
                oldItem: ShareOfShelfTransactionHeader,
                newItem: ShareOfShelfTransactionHeader
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: ShareOfShelfTransactionHeader,
                newItem: ShareOfShelfTransactionHeader
            ): Boolean = oldItem.id == newItem.id &&
                    oldItem.cycleId == newItem.cycleId &&
                    oldItem.ownerId == newItem.ownerId &&
                    oldItem.status == newItem.status &&
                    oldItem.deviceModifiedDatetime == newItem.deviceModifiedDatetime &&
                    oldItem.modifiedDatetime == newItem.modifiedDatetime
        }
    }
}
