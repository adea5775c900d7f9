package com.zalvolia.inventorymoduleapi.entity

/**
 * Row of transaction_share_of_shelf_details: one item's facing and quantity under a share-of-shelf
 * header. The constructor follows the table's column order.
 */
class ShareOfShelfTransactionDetails(
    var id: Long = 0,
    var headerId: Long = 0,
    var itemId: Long = 0,
    var facing: Long = 0,
    var quantity: Double? = null
) {
    /** A new row for a header; id stays 0 so the insert assigns one. */
    constructor(headerId: Long, itemId: Long, facing: Long, quantity: Double?) :
            this(0, headerId, itemId, facing, quantity)
}
