/*
 * Declares the injection entry point for the main attendance fragment, which BaseInjectFragment
 * calls on first attach.
 */
package app.attendance.detail;

import app.attendance.main.AttendanceMainFragment;

public interface AttendanceFragmentInjector {
    void inject(AttendanceMainFragment attendanceActivity);
}
