/*
 * Groups the statuses counted as attended: ATTENDED and DEVIATION, in that order.
 */
package app.model

object AttendedStatuses {
    val statuses = listOf(AttendanceStatus.ATTENDED, AttendanceStatus.DEVIATION)
}
