/*
 * Opens the inventory screen for an unsent inventory transaction, picking one of two target
 * activities from a stored preference and starting the chosen intent from the unsent-data
 * activity.
 */
package app.dashboard.inject

import android.content.Intent
import app.dashboard.model.UnsentInventoryTransaction
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity

class InventoryOpenHandler(private val activity: UnsentDataActivity) : (UnsentInventoryTransaction) -> Unit {
    override fun invoke(e: UnsentInventoryTransaction) {
        // Only a stored value of exactly 1 selects InventoryPsmActivity; a missing key reads as 0
        // and goes to the area list. The two factories take cycle and cycle id in opposite order.
        val intent: Intent = if (activity.viewModel().preferences.getInt("HAS_PSM_LAYOUT", 0) == 1) {
            InventoryPsmActivity.createIntent(
                activity,
                e.cycleId,
                e.cycle,
                e.ownerId,
                e.owner
            )
        } else {
            InventoryAreaListActivity.createIntent(
                activity,
                e.cycle,
                e.cycleId,
                e.ownerId
            )
        }
        activity.startActivity(intent)
    }
}
