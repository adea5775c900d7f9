package app.attendance.model

/**
 * Получатель: идентификатор и имя.
 */
data class Recipient(
  val id: Long,
  val name: String
)
