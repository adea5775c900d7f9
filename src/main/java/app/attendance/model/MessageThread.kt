package app.attendance.model

/**
 * Представляет потоковое общение
 */
data class MessageThread(
  val id: String,
  val from: String,
  val message: String,
  val unread: Boolean,
  val timestamp: String
)
