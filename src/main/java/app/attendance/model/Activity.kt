package app.attendance.model

/**
 * Activity entity with its picture, file and result settings
 */
data class Activity(
    var id: Long,
    var activityCode: String,
    var activityName: String,
    var order: Int,
    // Required/optional flag
    var isRequired: Int,
    var hasContacts: Int,
    var hasRemarks: Int,
    var hasPictures: Int,
    var minPictureCount: Int,
    var maxPictureCount: Int,
    var hasFiles: Int,
    var minFileCount: Int,
    var maxFileCount: Int,
    var maxFileSize: Long,
    var fileTotalSize: Long,
    var fileTypes: String?,
    var startDate: String?,
    var endDate: String?,
    var singleSelectStatus: Int,
    var singleSelectLabel: String?,
    var singleSelectChoices: String?,
    var singleSelectFinalStatus: Int?,
    var multiSelectStatus: Int,
    var multiSelectLabel: String?,
    var multiSelectChoices: String?,
    var numericStatus: Int,
    var numericLabel: String?,
    // Frequency reference
    var frequencyId: Long,
    var status: Int,
    var createdDate: String,
    var modifiedDate: String
)
