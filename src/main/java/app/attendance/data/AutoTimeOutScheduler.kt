/*
 * Sets one exact wake-up alarm that fires AutoTimeOutReceiver at a time derived from today's date,
 * the default shift's start time and work hours, plus a grace period. scheduleAutoTimeOut checks
 * the settings, cancels the earlier alarm and computes the time for scheduleAlarm. Both build
 * their PendingIntent through createPendingIntent, so cancel and set target the same one.
 */
package app.attendance.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import app.attendance.dao.SettingDao
import app.attendance.dao.ShiftCalculator
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.util.helpers.AppUtils
import com.peldato.pplus2.utils.receiver.AutoTimeOutReceiver
import dagger.hilt.android.EntryPointAccessors
import java.util.Calendar

class AutoTimeOutScheduler(private val context: Context) {
    private val alarmManager: AlarmManager? =
        ContextCompat.getSystemService(context, AlarmManager::class.java)

    private val stateStore: AttendanceStateStore
    private val sessionStore: ShiftCalculator
    private val setting: SettingDao
    private val preference: PreferenceStore
    private val timeProvider: TimeProvider

    /**
     * Only a Context is passed in, so the other dependencies come from the application's Hilt
     * entry point.
     */
    init {
        val entryPoint = EntryPointAccessors.fromApplication(
            context,
            app.attendance.data.AutoTimeOutEntryPoint::class.java
        )
        this.stateStore = entryPoint.getStateStore()
        this.sessionStore = entryPoint.getSessionStore()
        this.setting = entryPoint.getSettings()
        this.preference = entryPoint.getPreferences()
        this.timeProvider = entryPoint.getTimeProvider()
    }

    fun createPendingIntent(): PendingIntent {
        val intent = Intent(context, AutoTimeOutReceiver::class.java)
        // The same request code, target and FLAG_UPDATE_CURRENT each time mean the returned intent
        // matches the one already registered, which lets cancel remove it.
        return PendingIntent.getBroadcast(
            context,
            201,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun scheduleAutoTimeOut() {
        if (setting.getIntSetting("AUTO_TIME_OUT", 0) != 1 || !stateStore.isTimeOutActive()) {
            return
        }

        // Cancel runs before the shift lookup, so with no default shift the old alarm is gone and
        // no new one is set.
        alarmManager?.cancel(createPendingIntent())

        val schedule = sessionStore.getDefaultShift()
        if (schedule != null) {
            val currentDate = timeProvider.getCurrentTime()
                .formatLocal("yyyy-MM-dd")

            val timeOut = currentDate + " " + schedule.startTime
            val newTimeOut = AppUtils.getAdjustedTime(timeOut, "yyyy-MM-dd HH:mm:ss", Calendar.SECOND, schedule.workHours)

            // Grace minutes become milliseconds: a TIME_OUT_GRACE_PERIOD of 15 adds 15 × 60000 =
            // 900000 ms to the adjusted time.
            val time = AppUtils.parseTimeMillis("yyyy-MM-dd HH:mm:ss", newTimeOut)
                .plus(setting.getIntSetting("TIME_OUT_GRACE_PERIOD", 0).toLong().times(60 * 1000))
            // The snooze count is cleared whenever a fresh alarm is set.
            preference.remove("AUTO_TIMEOUT_SNOOZE_COUNT")

            scheduleAlarm(time)
        }
    }

    /**
     * time is wall-clock epoch milliseconds, as RTC_WAKEUP expects; with no AlarmManager, nothing
     * is scheduled.
     */
    fun scheduleAlarm(time: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Doze mode compatible alarm for Android M and later
            alarmManager?.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                time,
                createPendingIntent()
            )
        }
        else {
            // Regular alarm for older devices
            alarmManager?.setExact(
                AlarmManager.RTC_WAKEUP,
                time,
                createPendingIntent()
            )
        }
    }
}
