package app.attendance.model

/**
 * Frequency entity for attendance frequencies
 */
data class Frequency(
    var id: Long,
    var code: String,
    var name: String,
    var status: Int,
    var version: Long,
    var createdDate: String,
    var modifiedDate: String
) {
    val frequencyId: Long get() = id
    val frequencyCode: String get() = code
}
