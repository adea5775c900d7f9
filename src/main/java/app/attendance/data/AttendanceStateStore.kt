/*
 * Read-side contract for attendance state: lookups by id, date and location, readiness and sync
 * checks, lock and time-out flags, and a summary load that returns an Outcome.
 */
package app.attendance.data

import app.attendance.model.Location as Location2
import app.result.Outcome
import app.timekeeping.model.AttendanceRecord

interface AttendanceStateStore {
    fun findByDate(
        id: Long?,
        location: Location2?,
    ): Outcome

    fun isSynced(): Boolean

    fun isReady(): Boolean

    fun getPolicy(
        id: Long? = null,
        forLogon: Boolean = false,
    ): AttendanceRecord?

    fun isFormComplete(id: Long): Boolean

    /**
     * The only suspending member here, so callers need a coroutine.
     */
    suspend fun loadSummary(id: Long): Outcome

    fun isLocked(id: Long): Boolean

    fun isEnabled(): Boolean

    fun isTimeOutActive(): Boolean

    /**
     * True once the attendance with this id has a time-out entry.
     */
    fun isTimedOut(id: Long): Boolean
}
