package app.repository

import app.data.datasource.AttendanceRecordCache
import app.attendance.model.AttendanceIn

class AttendanceRepository(
    private val cache: AttendanceRecordCache
) {

    /**
     * Null when no record has attendanceId. A flag becomes true only for the value 1; 0 or any
     * other stored value reads as false.
     */
    suspend fun getAttendanceIn(attendanceId: Long): AttendanceIn? =
        cache
            .recordDao
            .getAttendanceById(attendanceId)
            ?.let { attendanceIn ->
                // Integer flags of the stored record are 1 when set
                AttendanceIn(
                    attendanceIn.id,
                    attendanceIn.userId,
                    attendanceIn.storeId,
                    attendanceIn.visitType,
                    attendanceIn.scheduleId,
                    attendanceIn.address,
                    attendanceIn.checkInTime,
                    attendanceIn.location,
                    attendanceIn.latitude,
                    attendanceIn.longitude,
                    attendanceIn.isLate == 1,
                    attendanceIn.isOutOfRange == 1,
                    attendanceIn.isMockLocation == 1,
                    attendanceIn.status,
                    attendanceIn.createdDate,
                    attendanceIn.modifiedDate,
                    attendanceIn.isSynced == 1,
                    attendanceIn.distance
                )
            }
}
