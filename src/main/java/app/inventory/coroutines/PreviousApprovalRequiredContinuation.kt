package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel

suspend fun InventoryViewModel.isPreviousTransactionApprovalRequired(itemId: Long): Boolean {
    val approval = inventoryDb.getSettingsDao().getIntSetting("HAS_APPROVAL", 0) == 1
    val moduleId = inventoryDb.getModuleDao().findIdByCode("inventory")
    val isLinked = inventoryDb.getTransactionTypeDao().hasLink(itemId, moduleId)
    val visible = inventoryDb.getTransactionTypeDao().exists(itemId, moduleId)
    // True only when approval is on and the item is visible but not linked to the inventory module.
    return approval && visible && !isLinked
}
