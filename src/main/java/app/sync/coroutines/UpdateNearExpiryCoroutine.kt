/*
 * Saves the editable near-expiry transaction headers through the service. It skips all work when
 * the module is inactive and, in handling mode 1, narrows the headers with a filter. It saves only
 * a non-empty list, and every path returns true.
 */
package app.sync.coroutines

import app.inventory.model.TransactionHeader
import com.peldato.pplus2.sync.InventoryUpdateService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InventoryUpdateService.UpdateNearExpiryCoroutine(): Boolean {
    val isActive = withContext(Dispatchers.IO) {
        isModuleActive("device_near_expiry")
    }

    // Returns true even when skipped, so the caller still finishes the update.
    if (!isActive) return true

    var transactions: List<TransactionHeader> = invDb.transactionNearExpiryDetailDao.editableHeaders

    if (db.settingsDao().getIntSetting("NEAR_EXPIRY_DATA_HANDLING", 0) == 1) {
        // keep only headers within the post range that have no inventory mapping

        val it = transactions.iterator()
        val deletions = ArrayList<TransactionHeader>()

        while (it.hasNext()) {
            val t = it.next()
            val range = db.settingsDao().getIntSetting("NEAR_EXPIRY_POST_RANGE", 7)
            // A null cycleId counts as unmapped without querying the inventory DAO.
            val hasMapping = t.cycleId != null && invDb.inventoryItemDao()
                .hasMapping(t.ownerId, t.cycleId!!)
            val hasPassed = invDb.transactionNearExpiryDetailDao.isCycleActive(t.id!!, range)

            if (!hasMapping && hasPassed) {
                deletions.add(t)
            }
        }

        transactions = deletions

    }

    // An empty list, including one the filter emptied, skips both the status post and the save.
    if (!transactions.isEmpty()) {
        InventoryUpdateService.postStatus(this, "Updating Near Expiry Transactions ")
        invDb.transactionNearExpiryDetailDao.saveHeaders(this, transactions, true, false)
    }

    return true
}
