/*
 * Entry point that Hilt uses to inject the members of DashboardPerformanceActivity.
 */
package app.dashboard.inject;

import com.peldato.pplus2.dashboard.activity.DashboardPerformanceActivity;

public interface PerformanceActivityInjector {
    void injectDashboardPerformanceActivity(DashboardPerformanceActivity dashboardPerformanceActivity);
}
