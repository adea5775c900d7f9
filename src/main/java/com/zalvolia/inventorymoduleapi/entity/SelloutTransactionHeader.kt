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
) {
    /*
     * The names the sellout screens use (SaveTransactionClickListener, TransactionHeaderAdapter)
     * for the columns above; each reads and writes the column itself.
     */
    /** The transaction number (txn_code), also used to find the saved row again. */
    var transactionNumber: String
        get() = txnCode
        set(value) { txnCode = value }
    val referenceNumber: String get() = txnCode
    val title: String get() = txnCode
    /** Created on the device; the daily list groups transactions by this date. */
    var createdAt: String?
        get() = deviceCreatedDatetime
        set(value) { deviceCreatedDatetime = value }
    var transactionDate: String?
        get() = deviceCreatedDatetime
        set(value) { deviceCreatedDatetime = value }
    var customerName: String?
        get() = buyerName
        set(value) { buyerName = value }
    val subtitle: String? get() = buyerName
    var phoneNumber: String?
        get() = contactNumber
        set(value) { contactNumber = value }
    var updatedAt: String?
        get() = deviceModifiedDatetime
        set(value) { deviceModifiedDatetime = value }
    var modifiedAt: String?
        get() = modifiedDatetime
        set(value) { modifiedDatetime = value }
    var updatedBy: String?
        get() = deviceModifiedBy
        set(value) { deviceModifiedBy = value }
    /** The store the transaction was made in (owner_id). */
    var storeId: Long
        get() = ownerId
        set(value) { ownerId = value }
    var transactionTypeId: Long
        get() = txnTypeId
        set(value) { txnTypeId = value }
    var address: String?
        get() = location
        set(value) { location = value }
    /** Upload state of the receipt image: 0 without one, 6 waiting for upload (AttachmentDao). */
    var syncStatus: Int
        get() = imageStatus
        set(value) { imageStatus = value }
    /** Storage key of the receipt image: its file name under sellout/receipt until uploaded. */
    var remoteId: String?
        get() = s3KeyOr
        set(value) { s3KeyOr = value }
}
