package app.timekeeping.model

/**
 * One unsent not-carried item of the dashboard (DashboardRepositoryImpl.weeklyStoreRecords), with
 * the name of its store (the item's owner) and its own short name.
 */
data class NotCarriedItem(
    val id: Long,
    val itemId: Long,
    val ownerId: Long,
    val ownerName: String?,
    val itemName: String?
) {
    /** Store name, the key the items are grouped by. */
    val name: String?
        get() = ownerName

    /** The store is the item's owner. */
    fun storeId(): Long = ownerId
}
