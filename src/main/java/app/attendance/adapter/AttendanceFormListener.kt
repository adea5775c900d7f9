/*
 * Callbacks for a tap on an attendance form and on its action.
 */
package app.attendance.adapter

import app.attendance.model.AttendanceForm

interface AttendanceFormListener {
    fun onItemClick(attendanceForm: AttendanceForm)
    fun onActionClick(attendanceForm: AttendanceForm)
}
