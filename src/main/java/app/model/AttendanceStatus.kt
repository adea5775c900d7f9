/*
 * Lists the attendance states. AttendedStatuses groups ATTENDED and DEVIATION together.
 */
package app.model

enum class AttendanceStatus {
    OPEN,
    ATTENDED,
    DEVIATION,
    MISSED,
    CANCELLED,
    ;

}
