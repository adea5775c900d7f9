/*
 * Entry point that Hilt_DashboardFragment casts its generated component to when it injects a
 * DashboardFragment's members.
 */
package app.dashboard.fragment;

public interface DashboardFragmentInjector {
    void injectDashboardFragment(DashboardFragment dashboardFragment);
}
