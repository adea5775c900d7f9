/*
 * A single shared, stateless listener that only dismisses the dialog, whatever button was pressed.
 */
package app.store.gps

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
