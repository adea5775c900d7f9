package app.attendance.model

/**
 * AttendanceIn - attendance record with timestamp and geolocation
 */
data class AttendanceIn(
    val id: Long,
    val hostId: Long,
    val storeId: Long,
    val reasonId: Int,
    val deviationReasonId: Int?,
    val comments: String?,
    val attendanceType: Long,
    val location: String?,
    val latitude: Double?,
    val longitude: Double?,
    val isMocked: Boolean,
    val isReliever: Boolean,
    val isOvertime: Boolean,
    val status: Int,
    val createdDate: String,
    val modifiedDate: String,
    val isServerTime: Boolean,
    val computedDistance: Double
) {
    /** The id of this attendance, as the validating use cases read it. */
    val attendanceId: Long get() = id
}
