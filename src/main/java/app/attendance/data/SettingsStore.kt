package app.attendance.data

import app.result.Outcome

/**
 * loadSession suspends, so it must be called from a coroutine.
 */
interface SettingsStore {
    fun getSetting(key: String): Outcome

    fun hasSetting(key: String): Boolean

    fun isAutoTimeOutEnabled(): Boolean

    suspend fun loadSession(sessionId: Long): Outcome

    fun isSettingEnabled(key: String): Boolean

    /**
     * Whether an overtime may be timed in on date (yyyy-MM-dd): the first rule it breaks, as an
     * ErrorOutcome.
     */
    fun checkClockOutEligibility(date: String): Outcome
}
