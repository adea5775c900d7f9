/*
 * Opens ViewAttendanceActivity for a fixed attendance id, always on the activities page.
 */
package app.attendance.detail

import app.attendance.main.AttendanceMainFragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity

class ViewAttendanceClickListener(
    private val context: Context,
    private val host: AttendanceMainFragment,
    page: String,
    private val attendanceId: Long
) : DialogInterface.OnClickListener {

    /**
     * The id is captured at construction, so the dialog's state at click time does not change
     * which record opens.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        host.startActivity(
            Intent(context, ViewAttendanceActivity::class.java)
                .putExtra("attendanceId", attendanceId)
                .putExtra("page", host.getString(R.string.activities))
        )
    }
}
