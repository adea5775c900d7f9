/*
 * Hilt entry point on the singleton component that hands the time provider, settings, preferences,
 * state store and shift calculator to classes built outside injection, such as
 * AutoTimeOutScheduler.
 */
package app.attendance.data

import app.attendance.dao.SettingDao
import app.attendance.dao.ShiftCalculator
import app.port.TimeProvider
import app.preferences.PreferenceStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AutoTimeOutEntryPoint {
    fun getTimeProvider(): TimeProvider
    fun getSettings(): SettingDao
    fun getPreferences(): PreferenceStore
    fun getStateStore(): AttendanceStateStore
    fun getSessionStore(): ShiftCalculator
}
