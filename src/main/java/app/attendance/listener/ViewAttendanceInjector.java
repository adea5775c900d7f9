/*
 * Declares the injection entry point for the view-attendance activity.
 */
package app.attendance.listener;

import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;

public interface ViewAttendanceInjector {
    void injectViewAttendanceActivity(ViewAttendanceActivity viewAttendanceActivity);
}
