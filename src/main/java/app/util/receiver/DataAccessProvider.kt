/*
 * Declares four accessors, for attendance state, attendance records, preferences and the database,
 * matching the calls CheckAutoTimeoutJob makes on its component.
 */
package app.util.receiver

import app.attendance.data.AttendanceRecordSource
import app.attendance.data.AttendanceStateStore
import app.preferences.PreferenceStore
import com.peldato.data.cache.PplusDb

interface DataAccessProvider {
    fun getStateStore(): AttendanceStateStore
    fun getAttendanceDao(): AttendanceRecordSource
    fun getComponent(): PreferenceStore
    fun getDatabase(): PplusDb
}
