package app.timekeeping.model

/**
 * One activity of an attendance's checklist as the activity queries of AttendanceActivityDao read
 * it (columns activity_id ... frequency_id): the activity, its mapping's required flag, and the
 * answered txn_activity_item if there is one. Required and finalized are stored as 0 or 1.
 */
data class ActivityEntity(
    var activityId: Long,
    var activityName: String,
    var activityCode: String,
    var activityRequired: Int,
    var activityOrder: Int,
    var finalStatus: Int?,
    var transactionId: Long?,
    var isFinalized: Int,
    var transactionStatus: Int,
    var frequencyId: Long
)
