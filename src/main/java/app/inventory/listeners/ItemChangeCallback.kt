/*
 * Adapts a plain function to the adapter's line-value callback by forwarding each changed line to
 * it unchanged.
 */
package app.inventory.listeners

import app.inventory.adapter.TransactionLineAdapter
import app.data.ui.PeriodDetail as PsmQuantityItem

class ItemChangeCallback(val callback: (PsmQuantityItem) -> Unit) :
    TransactionLineAdapter.LineValueCallback {
    override fun onLineValueChanged(item: PsmQuantityItem) {
        callback(item)
    }
}
