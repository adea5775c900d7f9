/*
 * Confirms a header reset: it dismisses the dialog, deletes the current header through the
 * repository, then clears the selected cycle and the header id.
 */
package app.inventory.callback

import android.content.DialogInterface
import app.inventory.fragment.OsaListFragment

class HeaderResetClickListener(
    val owner: OsaListFragment.HeaderResetOwner
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        owner.fragment.viewModel.apply {
            repository.deleteHeader(headerId.value!!)
            selectedCycle.value = null
            headerId.value = null
        }
    }
}
