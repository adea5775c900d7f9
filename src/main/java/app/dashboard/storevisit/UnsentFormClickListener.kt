/*
 * Passes the clicked row's UnsentInventoryTransaction to the callback of the
 * UnsentInventoryAdapter that created this listener.
 */
package app.dashboard.storevisit

import android.view.View
import app.dashboard.model.UnsentInventoryTransaction

class UnsentFormClickListener(
    private val adapter: UnsentInventoryAdapter,
    private val item: UnsentInventoryTransaction
):
    View.OnClickListener{
    override fun onClick(view: View?) { adapter.callback(item) }
}
