/*
 * Dismisses the dialog, then passes the ShelfRule at the chosen index to onCycleSelected. An index
 * outside items, such as a negative button constant, passes null.
 */
package app.inventory.coroutines

import android.content.DialogInterface
import app.inventory.model.ShelfRule
import com.peldato.pplus2.inventory.inventory.InventoryFragment

class OptionSelectListener(
    private val fragment: InventoryFragment,
    private val items: List<ShelfRule>
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        fragment.viewModel.onCycleSelected(
            items.getOrNull(which)
        )
    }
}
