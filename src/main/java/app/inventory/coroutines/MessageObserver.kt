/*
 * Shows each non-null String in a Snackbar anchored to the fab, then resets eventError to null.
 */
package app.inventory.coroutines

import androidx.lifecycle.Observer
import com.peldato.pplus2.inventory.inventory.InventoryFragment
import app.util.helpers.AppUtils as ViewUtils

class MessageObserver<T>(
    private val fragment: InventoryFragment
) : Observer<T> {

    override fun onChanged(t: T?) {
        // That reset null comes back through this observer and is ignored here.
        t?.let {
            val result = it as String
            val binding = fragment.binding
            ViewUtils.showSnackbar(binding.fab, result)
            fragment.viewModel.eventError.value = null
        }
    }
}
