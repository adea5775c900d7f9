/*
 * Click listener that, when the fragment isn't busy, runs CreateTransactionJob in the view model's
 * coroutine scope; clicks while busy are ignored.
 */
package app.inventory.coroutines

import android.view.View
import androidx.lifecycle.viewModelScope
import com.peldato.pplus2.inventory.inventory.InventoryFragment
import kotlinx.coroutines.launch

class InventoryActionClickListener(private val fragment: InventoryFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!fragment.isBusy()) {
            val model = fragment.viewModel
            model.viewModelScope.launch {
                CreateTransactionJob(model).run()
            }
        }
    }
}
