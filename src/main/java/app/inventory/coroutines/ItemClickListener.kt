/*
 * Forwards a click on a row to the callback with the ItemSummary fixed at construction.
 */
package app.inventory.coroutines

import android.view.View
import app.data.ui.ItemSummary

class ItemClickListener(
    private val callback: (ItemSummary) -> Unit,
    private val transaction: ItemSummary
) : View.OnClickListener {

    override fun onClick(v: View) {
        callback(transaction)
    }
}
