/*
 * Declares the injection entry point that fills the dependencies of AttendanceFormsFragment.
 */
package app.attendance.forms;

import com.peldato.pplus2.attendance.forms.AttendanceFormsFragment;

/**
 * Hilt interface for {@link AttendanceFormsFragment}.
 */
public interface AttendanceFormsInjector {
  void injectAttendanceForms(AttendanceFormsFragment attendanceFormsFragment);
}
