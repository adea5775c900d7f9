/*
 * Declares the injection entry point for the attendance log activity.
 */
package app.attendance.listener;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public interface AttendanceLogInjector {
    void injectAttendanceLogActivity(AttendanceLogActivity attendanceLogActivity);
}
