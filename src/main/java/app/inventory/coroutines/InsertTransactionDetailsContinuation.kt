package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inserts the transaction details for the given owner. Nothing is inserted unless
 * [InventoryViewModel.shouldInsertAllItems] holds or "Display All Items" is enabled for this owner.
 */
suspend fun insertTransactionDetails(
    viewModel: InventoryViewModel,
    ownerId: Long,
    storeId: Long,
    transactionId: Long
) {
    // Both checks run on IO; the second is skipped when the first holds, since && short-circuits.
    if (!withContext(Dispatchers.IO) { viewModel.shouldInsertAllItems() }
        && !withContext(Dispatchers.IO) { viewModel.isDisplayAllItems(ownerId = ownerId) }
    ) return

    viewModel.inventoryDb.transactionDetailDao().saveEntries(
        viewModel.app,
        storeId,
        transactionId,
        withContext(Dispatchers.IO) {
            // This flag is read on IO before the insert call starts.
            viewModel.isShowAllUoms(ownerId = ownerId)
        }
    )
}
