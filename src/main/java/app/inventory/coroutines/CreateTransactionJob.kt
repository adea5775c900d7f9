/*
 * Checks whether a new inventory transaction can be created, and creates it if so. It runs on the
 * IO dispatcher and first posts true to eventLoading. It then reads the owner id, the mapped
 * product status, the cycle items and the unfinalized-transaction flag. Only when no check fails
 * does it call createNewTransaction. Otherwise it clears loading and posts one localized message
 * to eventError.
 */
package app.inventory.coroutines

import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.inventory.InventoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateTransactionJob(private val viewModel: InventoryViewModel) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            viewModel.eventLoading.postValue(true)
            // A null owner id becomes -1, so it is caught by the first check instead of reaching
            // createNewTransaction.
            val ownerId = viewModel.getOwnerId() ?: -1L
            val productCount = viewModel.inventoryDb.getItemOwnerMappingDao().getStatusById(ownerId)
            val itemCount = viewModel.inventoryDb.getInventoryItemDao().getByCycle(ownerId).size
            val hasOutstandingTransactions = withContext(Dispatchers.IO) {
                hasUnfinalizedTransaction(viewModel, ownerId)
            }
            // The checks run in this order and only the first failure is reported. For example,
            // ownerId -1 with productCount 0 posts only no_store_selected.
            if (ownerId <= 0L) {
                val error = viewModel.app.getString(R.string.no_store_selected)
                // Each failing branch clears the loading state before posting its error.
                viewModel.setLoading(false)
                viewModel.eventError.postValue(error)
            }
            else if (productCount == 0) {
                val error = viewModel.app.getString(R.string.store_has_no_mapped_products)
                viewModel.setLoading(false)
                viewModel.eventError.postValue(error)
            }
            else if (itemCount == 0) {
                val error = viewModel.app.getString(R.string.no_active_items_mapped)
                viewModel.setLoading(false)
                viewModel.eventError.postValue(error)
            }
            else if (hasOutstandingTransactions) {
                val error = viewModel.app.getString(R.string.mark_all_transaction_as_done)
                viewModel.setLoading(false)
                viewModel.eventError.postValue(error)
            }
            else {
                viewModel.createNewTransaction()
            }
        }
    }
}
