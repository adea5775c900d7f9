/*
 * Checks whether the latest attendance record should be auto timed out and reacts to the summary
 * check. It stops early when there is no record, when it is overtime, or when a time out already
 * exists. Otherwise it loads the summary for the record's inId. An AutoTimeOutException re-inserts
 * the record, resets the snooze flag, shows the notification, flags a reload and broadcasts
 * locally. An unfinalized result only shows the notification, and other errors are logged.
 */
package app.util.receiver

import android.content.Context
import android.content.Intent
import app.attendance.data.getLatestAttendance
import com.peldato.pplus2.attendance.validator.AutoTimeOutException
import com.peldato.pplus2.attendance.validator.AutoTimeOutUnfinalizedException
import com.peldato.pplus2.utils.receiver.AutoTimeOutReceiver
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import timber.log.Timber

class CheckAutoTimeoutJob(
    private val receiver: AutoTimeOutReceiver,
    private val context: Context
) {
    /**
     * Set from the latest record's inId on each run; it stays 0 until a record passes the early
     * checks.
     */
    private var attendanceId: Long = 0

    suspend fun run() {
        val component = receiver.getDataAccess(context)
        val stateStore = component.getStateStore()
        stateStore
            .getLatestAttendance().apply {

                // apply is inline, so each return inside it exits run itself, not just the lambda.
                if (this == null) {
                    // no attendance to process
                    return
                }
                if (this.isOvertime == 1) {
                    // not applicable to auto time out
                    return
                }
                if (this.outId != null) {
                    // time out is already recorded
                    return
                }
                // inId is the key for both the summary load and the record lookup below.
                attendanceId = this.inId

                stateStore
                    .loadSummary(attendanceId)
                    .apply {
                        // A successful summary ends the run with no notification, flag change or
                        // broadcast.
                        if (this.success) {
                            return
                        }
                        val ex = this.error
                        when (ex) {
                            is AutoTimeOutException -> {
                                // The record is re-read by id and passed to insertThread; nothing
                                // is inserted when the lookup returns null.
                                val toUpdate =
                                    component.getAttendanceDao().getAttendance(attendanceId)
                                if (toUpdate != null) {
                                    component.getDatabase().attendanceDao().insertThread(toUpdate)
                                }

                                // always show notification by default
                                component.getComponent().put("AUTO_TIMEOUT_IS_SNOOZED", false)
                                // The snooze flag is set to false just before this, so each new
                                // auto time out shows the notification again.
                                receiver.showAutoTimeOut(context, ex.message)

                                // show latest data
                                component.getComponent().put("RELOAD_ATTENDANCE_LIST", true)
                                // The broadcast goes out only through LocalBroadcastManager, after
                                // RELOAD_ATTENDANCE_LIST has been stored as true.
                                val broadcast = Intent().apply {
                                    action =
                                        "BROADCAST_AUTO_TIMED_OUT"
                                }
                                LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(broadcast)
                            }
                            is AutoTimeOutUnfinalizedException -> {
                                // Only the notification is shown here; the record, preferences and
                                // broadcast are left untouched.
                                receiver.showAutoTimeOut(context, ex.message)
                            }
                            else -> {
                                // log other errors
                                Timber.e(ex)
                            }
                        }
                    }
            }
    }

}
