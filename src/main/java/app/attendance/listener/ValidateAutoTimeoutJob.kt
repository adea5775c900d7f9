/*
 * Decides what AutoTimeOutActivity does after an automatic time out check. It closes the activity
 * when there is no open regular attendance. Otherwise it asks the validator for a summary of the
 * open shift. A success closes the activity, and an auto time out inserts an empty attendance
 * record for the shift and reports the time out. An unfinalized case sets a flag and shows its
 * message, and any other error is only logged.
 */
package app.attendance.listener

import app.attendance.data.getOpenAttendance
import util.logging.logError
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.activity.AutoTimeOutActivity
import com.peldato.pplus2.attendance.validator.AutoTimeOutException
import com.peldato.pplus2.attendance.validator.AutoTimeOutUnfinalizedException

class ValidateAutoTimeoutJob(val activity: AutoTimeOutActivity) {
    suspend fun run() {
        val validator = activity.attendanceValidator

        val attendanceIn = getOpenAttendance(
            validator,
        )

        // Overtime entries and entries that already have an outId are left alone, and the activity
        // simply closes.
        if (attendanceIn == null || attendanceIn.isOvertime == 1 || attendanceIn.outId != null) {
            activity.finish()
            return
        }

        val attendanceInId = attendanceIn.inId
        val summary = validator.loadSummary(
            id = attendanceInId,
        )

        when {
            summary.success -> {
                activity.finish()
            }

            summary.error is AutoTimeOutException -> {
                activity.attendanceRecordSource
                    .getEmptyAttendance(shiftId = attendanceInId)?.let { attendance ->
                        activity.db.attendanceDao().insertThread(attendance)
                    }

                // The AUTO_TIMEOUT_TRIGGERED preference is set to false here but to true in the
                // unfinalized branch, and neither branch finishes the activity.
                activity.prefs.putBoolean("AUTO_TIMEOUT_TRIGGERED", false)
                val message = activity.getString(R.string.you_have_been_automatically_timed_out)
                activity.showMessage(message)
            }

            summary.error is AutoTimeOutUnfinalizedException -> {
                activity.prefs.putBoolean("AUTO_TIMEOUT_TRIGGERED", true)
                activity.showMessage(summary.error.unfinalizedMessage)
            }

            else -> logError(summary.error)
        }
    }
}
