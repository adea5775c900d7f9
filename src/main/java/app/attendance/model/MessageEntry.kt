package app.attendance.model

/**
 * Представляет сообщение.
 *
 * @param id Уникальный идентификатор сообщения
 * @param fromId Уникальный идентификатор отправителя
 * @param toId Уникальный идентификатор получателя
 * @param timestamp Метка времени сообщения
 * @param sender Имя отправителя, может быть null
 * @param message Сообщение
 * @param posted Отправлено ли сообщение
 */
data class MessageEntry(
  val id: Long,
  val fromId: Long,
  val toId: Long,
  val timestamp: String,
  val sender: String?,
  val message: String,
  val posted: Boolean
) {
  /**
   * Computed once at construction. It is not a constructor parameter, so equals, hashCode,
   * toString and copy leave it out.
   */
  val hasSender = sender != null
}
