package app.attendance.data

import app.timekeeping.model.AttendanceRecord

/**
 * The most recent attendance of the user on an active store, open or closed (getPolicy without a
 * date filter). CheckAutoTimeoutJob and ValidateAutoTimeoutJob read it under these two names.
 */
fun AttendanceStateStore.getLatestAttendance(): AttendanceRecord? = getPolicy(null, false)

fun getOpenAttendance(store: AttendanceStateStore): AttendanceRecord? = store.getLatestAttendance()
