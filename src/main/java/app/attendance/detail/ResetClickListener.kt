/*
 * Any click on this dialog button only asks the host fragment to show its default error.
 */
package app.attendance.detail

import app.attendance.main.AttendanceMainFragment

import android.content.DialogInterface

class ResetClickListener(
    private val host: AttendanceMainFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        host.showError()
    }
}
