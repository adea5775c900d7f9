/*
 * Opens the attendance view screen for a tapped attendance entry, passing the entry's id under
 * "attendanceId" and an explicit null "page" extra, launched from the unsent-data activity.
 */
package app.dashboard.inject

import android.content.Intent
import app.timekeeping.model.AttendanceEntry
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity

class AttendanceOpenHandler(private val activity: UnsentDataActivity) : (AttendanceEntry) -> Unit {
    override fun invoke(attendance: AttendanceEntry) {
        activity.startActivity(
            Intent(activity, ViewAttendanceActivity::class.java)
                .putExtra("attendanceId", attendance.id())
                .putExtra("page", null as String?)
        )
    }
}
