package app.attendance.model

/**
 * Результат операции: успех со значением или ошибка с причиной.
 */
sealed class Result<out T> {
  /**
   * These are plain classes, not data classes, so equals compares references, not the wrapped
   * values.
   */
  class Success<out T>(val value: T) : Result<T>()
  class Failure<out T>(val cause: Exception) : Result<T>()
}
