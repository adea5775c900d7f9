package app.attendance.model

/**
 * Activity item for attendance transaction checklist
 */
data class AttendanceActivity(
    var activityId: Long,
    var activityName: String,
    var activityCode: String,
    var activityRequired: Boolean,
    var activityOrder: Int,
    var finalStatus: Int?,
    var transactionId: Long?,
    var isFinalized: Boolean,
    var transactionStatus: Int,
    var frequencyId: Long
) {
    /** False once the activity was already done in its frequency's current period. */
    var isPending: Boolean = true
}
