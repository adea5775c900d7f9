/*
 * Implements a dialog button listener that launches deleteTransaction for the ItemSummary it was
 * built with, in the fragment's viewModelScope. The pressed button index is ignored, and the
 * coroutine is tied to the ViewModel rather than to the dialog.
 */
package app.inventory.coroutines

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.data.ui.ItemSummary
import com.peldato.pplus2.inventory.inventory.InventoryFragment
import kotlinx.coroutines.launch

class ConfirmPostListener(
    private val fragment: InventoryFragment,
    private val transaction: ItemSummary
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            deleteTransaction(viewModel, transaction)
        }
    }
}
