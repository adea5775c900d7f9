/*
 * Stateless dialog button listener that only dismisses the dialog, shared as a single object.
 */
package app.attendance.forms

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        dialog.dismiss()
    }
}
