/*
 * Copies each non-null Boolean into the progress view model's loading state, then resets
 * eventLoading to null.
 */
package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryFragment
import androidx.lifecycle.Observer

class LoadingStateObserver<T>(
    private val fragment: InventoryFragment
) : Observer<T> {

    override fun onChanged(t: T?) {
        // The null written below comes back here and is skipped.
        t?.let {
            val result = it as Boolean
            fragment.progressViewModel.loading.value = result
            fragment.viewModel.eventLoading.value = null
        }
    }
}
