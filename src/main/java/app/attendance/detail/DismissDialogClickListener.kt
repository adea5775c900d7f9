/*
 * Closes the dialog on click and tells the host fragment its dialog is no longer visible, in that
 * order.
 */
package app.attendance.detail

import app.attendance.main.AttendanceMainFragment

import android.content.DialogInterface

class DismissDialogClickListener(
    private val host: AttendanceMainFragment,
    page: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        host.setDialogVisible(false)
    }
}
