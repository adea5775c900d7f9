/*
 * Runs viewTransaction on the IO dispatcher with the summary's parentId, quantity, label and
 * position passed in that order. The caller is left to supply the coroutine scope.
 */
package app.inventory.coroutines

import app.data.ui.ItemSummary
import com.peldato.pplus2.inventory.inventory.InventoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ViewTransactionJob(
    private val viewModel: InventoryViewModel,
    private val transaction: ItemSummary
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            viewModel.viewTransaction(
                transaction.parentId,
                transaction.quantity,
                transaction.label,
                transaction.position
            )
        }
    }
}
