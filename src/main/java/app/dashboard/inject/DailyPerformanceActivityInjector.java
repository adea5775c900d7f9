/*
 * Entry point that Hilt uses to inject the members of DashboardDailyPerformanceActivity.
 */
package app.dashboard.inject;

import com.peldato.pplus2.dashboard.activity.DashboardDailyPerformanceActivity;

public interface DailyPerformanceActivityInjector {
    void injectDashboardDailyPerformanceActivity(DashboardDailyPerformanceActivity dashboardDailyPerformanceActivity);
}
