package com.peldato.pplus2.attendance.validator

/**
 * Base of the attendance validation failures; its message is the text shown to the user.
 */
open class AttendanceException(message: String?) : Exception(message)
