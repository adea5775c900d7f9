/*
 * Opens the Osa transaction screen for an unsent inventory transaction; only its header id reaches
 * the intent factory.
 */
package app.dashboard.inject

import app.dashboard.model.UnsentInventoryTransaction
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2

class OsaOpenHandler(private val activity: UnsentDataActivity) : (UnsentInventoryTransaction) -> Unit {
    override fun invoke(e: UnsentInventoryTransaction) {
        activity.startActivity(OsaTransactionActivityV2.createIntent(activity, e.headerId))
    }
}
