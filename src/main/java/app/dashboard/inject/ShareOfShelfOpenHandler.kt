/*
 * Opens the share-of-shelf transaction screen for an unsent inventory transaction, passing cycle
 * id, owner id, header id and owner in that order to the intent factory.
 */
package app.dashboard.inject

import android.content.Intent
import app.dashboard.model.UnsentInventoryTransaction
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity
import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity

class ShareOfShelfOpenHandler(private val activity: UnsentDataActivity) : (UnsentInventoryTransaction) -> Unit {
    override fun invoke(e: UnsentInventoryTransaction) {
        val intent: Intent = ShareOfShelfTransactionActivity.newIntent(
            activity,
            e.cycleId,
            e.ownerId,
            e.headerId,
            e.owner
        )
        activity.startActivity(intent)
    }
}
