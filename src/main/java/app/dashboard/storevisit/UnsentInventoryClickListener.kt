package app.dashboard.storevisit

import android.view.View
import app.timekeeping.model.NotCarriedItem

/**
 * Passes the clicked row's NotCarriedItem to the callback of the UnsentInventoryItemAdapter that
 * created this listener.
 */
class UnsentInventoryClickListener(
    private val adapter: UnsentInventoryItemAdapter,
    private val item: NotCarriedItem
):
    View.OnClickListener{
    override fun onClick(view: View?) { adapter.callback(item) }
}
