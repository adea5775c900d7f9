package com.zalvolia.inventorymoduleapi.entity

/**
 * Row of transaction_sellout_header. The constructor follows the table's column order, which the
 * Room queries and the generated JSON adapter both rely on. (txn_code, user_id) is unique.
 * CycleSummary extends it with the lines of a posted transaction.
 */
open class SelloutTransactionHeader(
    var id: Long = 0,
    var hostId: Long = 0,
    var ownerId: Long = 0,
    var txnCode: String = "",
    var txnTypeId: Long = 0,
    var status: Int = 0,
    var deviceModifiedBy: String? = null,
    var deviceModifiedDatetime: String? = null,
    var deviceCreatedDatetime: String? = null,
    var modifiedBy: String? = null,
    var modifiedDatetime: String? = null,
    var moduleId: Long = 0,
    var userId: String = "",
    var version: Long = 0,
    var buyerName: String? = null,
    var contactNumber: String? = null,
    var remarks: String? = null,
    var s3KeyOr: String? = null,
    var imageStatus: Int = 0,
    var location: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null
)
