/*
 * Settings queries: key lookups, the auto time-out flag, clock-out eligibility by date, and a
 * suspending session load.
 */
package app.attendance.data

import app.result.Outcome

interface SettingsStore {
    fun checkClockOutEligibility(date: String): Outcome

    fun hasSetting(key: String): Boolean

    fun isAutoTimeOutEnabled(): Boolean

    suspend fun loadSession(sessionId: Long): Outcome

    fun isSettingEnabled(key: String): Boolean
}
