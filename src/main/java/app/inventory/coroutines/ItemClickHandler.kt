/*
 * Item callback that, when the fragment isn't busy, runs ViewTransactionJob for the tapped
 * ItemSummary in the view model's coroutine scope; taps while busy are dropped.
 */
package app.inventory.coroutines

import androidx.lifecycle.viewModelScope
import com.peldato.pplus2.inventory.inventory.InventoryFragment
import app.data.ui.ItemSummary
import kotlinx.coroutines.launch

class ItemClickHandler(
    private val fragment: InventoryFragment
) : Function1<ItemSummary, Unit> {
    override fun invoke(item: ItemSummary) {
        val isBusyResult = fragment.isBusy()
        if (!isBusyResult) {
            val model = fragment.viewModel
            (model.viewModelScope.launch {
                ViewTransactionJob(model, item).run()
            })
        }
    }
}
