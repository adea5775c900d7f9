package app.attendance.detail

import android.content.DialogInterface

class DismissDialogClickListener(
    private val host: AttendanceActivity,
    page: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        host.setDialogVisible(false)
    }
}
