/*
 * Declares the injection entry point for the overtime logging activity.
 */
package app.attendance.listener;

import com.peldato.pplus2.attendance.activity.LogOvertimeActivity;

public interface LogOvertimeInjector {
    void injectLogOvertimeActivity(LogOvertimeActivity logOvertimeActivity);
}
