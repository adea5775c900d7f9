/*
 * Declares the injection entry point for the automatic time-out activity.
 */
package app.attendance.listener;

import com.peldato.pplus2.attendance.activity.AutoTimeOutActivity;

public interface AutoTimeOutInjector {
    void injectAutoTimeOutActivity(AutoTimeOutActivity autoTimeOutActivity);
}
