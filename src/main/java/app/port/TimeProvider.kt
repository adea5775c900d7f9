/*
 * Supplies the current Timestamp. ChangePasswordRequiredUseCase measures the time since the last
 * password change against it.
 */
package app.port

import app.attendance.model.Timestamp

interface TimeProvider {
    fun getCurrentTime(): Timestamp
}
