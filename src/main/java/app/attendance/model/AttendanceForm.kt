package app.attendance.model

/**
 * Form item for attendance transaction checklist
 */
data class AttendanceForm(
    var formId: Long,
    var formName: String,
    var formCode: String,
    var formRequired: Boolean,
    var transactionId: Long?,
    var transactionCode: String?,
    var isRequiredAnswered: Boolean,
    var isFinalized: Boolean,
    var transactionStatus: Int,
    var frequencyId: Long,
    var formSequence: Int
)
