/*
 * Produces attendance records for a shift, either plain, empty, or built from a caller's sequence,
 * comment, location and distance; each result may be null.
 */
package app.attendance.data

import app.attendance.entry.AttendanceInRecord
import app.attendance.model.Location as Location2

interface AttendanceRecordSource {
    fun getAttendance(shiftId: Long): AttendanceInRecord?

    fun getEmptyAttendance(shiftId: Long): AttendanceInRecord?

    fun createAttendance(
        shiftId: Long,
        sequence: Int,
        comment: String,
        location: Location2?,
        distance: Double,
    ): AttendanceInRecord?
}
