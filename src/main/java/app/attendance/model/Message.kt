package app.attendance.model

/**
 * Message entity
 */
data class Message(
    val id: Long,
    val hostId: Long,
    val toId: Long,
    val fromId: Long,
    val threadId: String,
    val message: String,
    val status: Int,
    val isRead: Int,
    val readDate: String?,
    val createdDate: String
)
