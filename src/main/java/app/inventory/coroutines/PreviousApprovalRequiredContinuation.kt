package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel

suspend fun InventoryViewModel.isPreviousTransactionApprovalRequired(itemId: Long): Boolean {
    val approval = inventoryDb.appPreferencesDao().getInt("HAS_APPROVAL", 0) == 1
    val cycleId = inventoryDb.cycles().getId("inventory")
    val isLinked = inventoryDb.links().isLinked(itemId, cycleId)
    val visible = inventoryDb.links().isVisible(itemId, cycleId)
    // True only when approval is on and the item is visible but not linked to the inventory cycle.
    return approval && visible && !isLinked
}
