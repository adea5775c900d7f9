/*
 * Declares the single injection entry point that fills in an AttendanceDetailsFragment's
 * dependencies.
 */
package app.attendance.detail;

import com.peldato.pplus2.attendance.fragment.AttendanceDetailsFragment;

public interface AttendanceDetailsInjector {
    void inject(AttendanceDetailsFragment attendanceDetailsFragment);
}
