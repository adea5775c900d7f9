/*
 * Handles a choice in a dialog list. It stores the chosen item's record id on the activity,
 * reloads its items, refreshes the options menu and dismisses the dialog.
 */
package app.sellout.activity.injection

import android.content.DialogInterface

import com.peldato.pplus2.sellout.activity.SelectItemActivity

import app.data.ui.ShortNameRef

class ItemSelectListener(
    private val activity: SelectItemActivity,
    private val items: List<ShortNameRef>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // which is the tapped row's index, so items must be in the same order as the dialog's
        // list.
        val selectedItem: ShortNameRef = items[which]
        activity.selectedRecordId = selectedItem.recordId
        activity.loadItems()
        activity.invalidateOptionsMenu()
        dialog.dismiss()
    }
}
