/*
 * Handles a tap in the dialog list by selecting the cycle at that position in the view model's
 * cycle list, then dismisses the dialog.
 */
package app.inventory.callback

import android.content.DialogInterface
import app.inventory.fragment.OsaListFragment

class CycleListClickListener(
    val owner: OsaListFragment.CycleListOwner
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.fragment.selectCycle(owner.fragment.viewModel.cycles[which])
        dialog!!.dismiss()
    }
}
