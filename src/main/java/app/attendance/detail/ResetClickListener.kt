package app.attendance.detail

import android.content.DialogInterface

class ResetClickListener(
    private val host: AttendanceActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        host.showError()
    }
}
