/*
 * Dialog button listener that closes its dialog whichever button was pressed.
 */
package app.inventory.listeners

import android.content.DialogInterface

object CancelDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The !! throws NullPointerException if Android passes a null dialog.
        dialog!!.dismiss()
    }
}
