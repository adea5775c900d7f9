package app.timekeeping.model

import app.attendance.model.AttendanceForm

/**
 * One group of the attendance form list: the frequency's title and the forms due under it.
 */
data class AttendanceGroup(
    val title: String,
    val forms: List<AttendanceForm>,
)
