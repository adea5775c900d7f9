package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel

suspend fun InventoryViewModel.isPreviousTransactionApprovalRequired(ownerId: Long): Boolean {
    val approval = inventoryDb.getSettingsDao().getIntSetting("HAS_APPROVAL", 0) == 1
    val moduleId = inventoryDb.getModuleDao().findIdByCode("inventory")
    val isLinked = inventoryDb.getTransactionTypeDao().hasLink(ownerId, moduleId)
    val visible = inventoryDb.getTransactionTypeDao().exists(ownerId, moduleId)
    // True only when approval is on and the owner is visible but not linked to the inventory module.
    return approval && visible && !isLinked
}
