/*
 * Writes each value entered in the quantity view, null included, into the record's ratio, then
 * notifies the optional listener.
 */
package app.inventory.adapter

import app.data.ui.OwnerRecord
import com.peldato.pplus2.view.TransactionQuantityView

class QuantityValueListener(private val item: OwnerRecord,private val listener: SosAdapter.OnSosChangedListener?) :
    TransactionQuantityView.OnValueChangedListener {
    override fun onValueChanged(value: Double?) {
        item.ratio = value
        listener?.onItemChanged(item)
    }
}
