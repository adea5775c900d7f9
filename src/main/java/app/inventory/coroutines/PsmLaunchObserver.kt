/*
 * Turns a pair of ItemSummary and optional owner name into a launch of InventoryPsmActivity with
 * the summary's parent id, label and quantity.
 */
package app.inventory.coroutines

import androidx.lifecycle.Observer
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity
import com.peldato.pplus2.inventory.inventory.InventoryFragment
import app.data.ui.ItemSummary

class PsmLaunchObserver<T>(
    private val fragment: InventoryFragment
) : Observer<T> {

    override fun onChanged(t: T?) {
        // Without an attached context nothing is launched, yet the event is still cleared.
        t?.let {
            val pair = it as Pair<*, *>
            val itemSummary = pair.first as ItemSummary
            // The second element may be null; a first element that isn't an ItemSummary makes the
            // cast throw.
            val ownerName = pair.second as String?
            fragment.context?.let { context ->
                fragment.startActivity(InventoryPsmActivity.createIntent(context, itemSummary.parentId, itemSummary.label, itemSummary.quantity, ownerName))
            }
            // Cleared once handled, so the event isn't replayed.
            fragment.viewModel.eventViewPsmTransaction.value = null
        }
    }
}
