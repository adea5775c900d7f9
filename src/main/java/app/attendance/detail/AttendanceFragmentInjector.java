package app.attendance.detail;

/**
 * ensureInjected casts the generated component to this interface.
 */
public interface AttendanceFragmentInjector {
    void inject(AttendanceActivity attendanceActivity);
}
