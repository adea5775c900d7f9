/*
 * Loads a single attendance-in record by id and converts the stored entity into the domain
 * AttendanceIn model.
 */
package app.repository

import app.data.datasource.AttendanceRecordCache
import app.attendance.model.AttendanceIn

class AttendanceRepository(
    val cache: AttendanceRecordCache
) {

    /**
     * Returns null when the DAO finds no record. Otherwise, fields are passed positionally, so
     * their order must match the AttendanceIn constructor. Any flag value other than 1, for
     * example 2, becomes false.
     */
    suspend fun getAttendanceIn(attendanceId: Long): AttendanceIn? =
        cache
            .attendanceDao
            .getRecordById(attendanceId)
            ?.let { attendanceIn ->
                // Integer flags of the stored record are 1 when set
                AttendanceIn(
                    attendanceIn.id,
                    attendanceIn.hostId,
                    attendanceIn.storeId,
                    attendanceIn.reason,
                    attendanceIn.deviationReasonId,
                    attendanceIn.comments,
                    attendanceIn.attendanceType,
                    attendanceIn.location,
                    attendanceIn.latitude,
                    attendanceIn.longitude,
                    attendanceIn.isMocked == 1,
                    attendanceIn.isReliever == 1,
                    attendanceIn.isOvertime == 1,
                    attendanceIn.status,
                    attendanceIn.createdDate,
                    attendanceIn.modifiedDate,
                    attendanceIn.isServerTime == 1,
                    attendanceIn.computedDistance
                )
            }
}
