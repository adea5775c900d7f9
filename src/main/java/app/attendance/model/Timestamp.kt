package app.attendance.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Класс обертки Timestamp, который позволяет, например, форматировать время в формат 'hh:mm a'.
 *
 * @param date Дата, представляющая метку времени
 * @param isServerTime Признак серверного времени
 */
data class Timestamp(val date: Date, val isServerTime: Int) {
  /**
   * Форматирует дату в местном часовом поясе.
   *
   * @param format формат данных, например, `hh:mm a`
   */
  fun formatLocal(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(date)
  /**
   * Builds a new formatter on every call because SimpleDateFormat is not thread-safe.
   */
  fun formatUtc(format: String): String =
    SimpleDateFormat(format, Locale.getDefault()).let {
      // Without this, output would use the device's default time zone.
      it.timeZone = TimeZone.getTimeZone("UTC"); // Форматирование в UTC
      it.format(date)
    }

  /** Same as formatLocal; several screens call it by this name. */
  fun format(format: String): String = formatLocal(format)

  /** The date of this timestamp (the use cases read it as today). */
  val today: Date get() = date

  /** The server-time flag, read as a field by the Java screens. */
  @JvmField val serverTime: Int = isServerTime
}
