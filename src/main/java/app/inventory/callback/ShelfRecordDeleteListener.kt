/*
 * Handles a dialog button by dismissing the dialog and deleting one share-of-shelf record by id,
 * first its detail rows and then its header row.
 */
package app.inventory.callback

import android.content.DialogInterface
import com.peldato.pplus2.inventory.fragment.ShareOfShelfMainFragment

class ShelfRecordDeleteListener(
    private val fragment: ShareOfShelfMainFragment,
    private val recordId: Long
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog is dismissed for any button wired to this listener, since which is never
        // checked.
        dialog.dismiss()
        val viewModel = fragment.viewModel
        // Details go first, then the header they belong to.
        viewModel.database.shareOfShelfDetailsDao().deleteByHeaderId(recordId)
        viewModel.database.shareOfShelfHeaderDao().deleteById(recordId)
    }
}
