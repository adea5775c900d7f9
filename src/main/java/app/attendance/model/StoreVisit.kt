package app.attendance.model

import app.model.AttendanceStatus

/**
 * StoreVisit представляет одно посещение магазина.
 */
data class StoreVisit(
  val id: Long,
  val storeId: Long,
  val storeName: String,           // Имя магазина
  val timestamp: String,           // Время посещения
  val agenda: String,              // Повестка дня
  val cancelRemarks: String?,
  val state: AttendanceStatus?
)
