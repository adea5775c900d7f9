package app.timekeeping.model

/**
 * One unsent not-carried item of the dashboard (DashboardRepositoryImpl.weeklyStoreRecords), with
 * the name of its store (the item's owner) and of its inventory type.
 */
data class NotCarriedItem(
    val id: Long,
    val transactionId: Long?,
    val categoryId: Long,
    val brandId: Long?,
    val ownerId: Long,
    val ownerName: String?,
    val unitName: String?,
    val itemUomId: Long?,
    val unitOfMeasure: String?,
    val itemUniqueId: String?
) {
    /** Store name, the key the items are grouped by. */
    val name: String?
        get() = ownerName

    /** The store is the item's owner. */
    fun storeId(): Long = ownerId
}
