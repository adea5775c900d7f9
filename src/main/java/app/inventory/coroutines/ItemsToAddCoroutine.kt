package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel

/**
 * Checks for entries in the inventory count table
 */
suspend fun hasItemsToAdd(
    viewModel: InventoryViewModel,
    cycleId: Long,
    ownerId: Long,
) : Boolean {
    // Both the cycle and the owner are passed to narrow the check.
    return viewModel.inventoryDb.transactionDetailDao().hasAvailableItems(cycleId, ownerId)
}
