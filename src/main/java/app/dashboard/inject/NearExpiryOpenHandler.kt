/*
 * Opens the near-expiry transaction screen for an unsent inventory transaction, keyed by its
 * header id, owner id and owner, with the final flag fixed at false.
 */
package app.dashboard.inject

import android.content.Intent
import app.dashboard.model.UnsentInventoryTransaction
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity
import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity

class NearExpiryOpenHandler(private val activity: UnsentDataActivity) : (UnsentInventoryTransaction) -> Unit {
    override fun invoke(e: UnsentInventoryTransaction) {
        val intent: Intent = NearExpiryTransactionActivity.createIntent(
            activity,
            e.headerId,
            e.ownerId,
            e.owner,
            false
        )
        activity.startActivity(intent)
    }
}
