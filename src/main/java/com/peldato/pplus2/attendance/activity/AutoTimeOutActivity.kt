package com.peldato.pplus2.attendance.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.attendance.data.AttendanceRecordSource
import app.attendance.data.AttendanceStateStore
import app.attendance.data.AutoTimeOutScheduler
import app.attendance.listener.ValidateAutoTimeoutJob
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.ui.binding.AutoTimeOutActivityBinding
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import kotlinx.coroutines.launch

/**
 * Shown when the auto time-out alarm finds an open regular attendance past its time-out window
 * (AutoTimeOutReceiver, StartSnoozeActivityJob). ValidateAutoTimeoutJob decides: nothing to do
 * closes the screen; an auto time-out stores the time out and says so; unfinalized activities or
 * forms are reported. The user may snooze the alarm for 15 minutes.
 */
class AutoTimeOutActivity : Hilt_AutoTimeOutActivity() {

    lateinit var db: PplusDb
    lateinit var attendanceValidator: AttendanceStateStore
    lateinit var timeProvider: TimeProvider
    lateinit var prefs: PreferenceStore
    lateinit var attendanceRecordSource: AttendanceRecordSource

    lateinit var binding: AutoTimeOutActivityBinding
    private lateinit var messageView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auto_time_out)
        messageView = findViewById(R.id.tvMessage)
        binding.timerView.text = timeProvider.getCurrentTime().formatLocal("hh:mm a")
        binding.snoozeButton.visibility = View.GONE
        binding.snoozeButton.setOnClickListener { snooze() }

        lifecycleScope.launch {
            ValidateAutoTimeoutJob(this@AutoTimeOutActivity).run()
        }
    }

    fun showMessage(message: String?) {
        messageView.text = message
        // Only a pending time-out can be put off; a done one only needs acknowledging.
        binding.snoozeButton.visibility =
            if (prefs.getBoolean("AUTO_TIMEOUT_TRIGGERED", false)) View.VISIBLE else View.GONE
    }

    private fun snooze() {
        prefs.put("AUTO_TIMEOUT_IS_SNOOZED", true)
        prefs.put("AUTO_TIMEOUT_SNOOZE_COUNT", prefs.getInt("AUTO_TIMEOUT_SNOOZE_COUNT", 0) + 1)
        // 900000 ms is 15 minutes, as for the other snoozed alarms.
        AutoTimeOutScheduler(this).scheduleAlarm(System.currentTimeMillis() + 900000)
        AppUtils.showShortToast(this, getString(R.string.alarm_snoozed))
        finish()
    }
}
