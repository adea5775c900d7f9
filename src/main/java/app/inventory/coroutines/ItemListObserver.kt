/*
 * Forwards each observed value, cast to a mutable ItemSummary list, into the view model's
 * transactions LiveData; null is passed through.
 */
package app.inventory.coroutines

import androidx.lifecycle.Observer
import com.peldato.pplus2.inventory.inventory.InventoryViewModel
import app.data.ui.ItemSummary

class ItemListObserver<T>(
    private val viewModel: InventoryViewModel
) : Observer<T> {

    override fun onChanged(t: T?) {
        viewModel.transactions.value = t as MutableList<ItemSummary>?
    }
}
