package app.dashboard.factory;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.dashboard.viewmodel.DashboardViewModel;

import app.activity.requirement.RequirementChecker;
import app.attendance.data.AttendanceStateStore;
import app.dashboard.DashboardScheduledActivityDataSource;
import app.dashboard.DashboardStats;
import app.dashboard.ItemListSource;
import app.port.TimeProvider;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds DashboardViewModel from seven providers. The handle passed to a is ignored.
 */
public final class DashboardViewModelFactory implements g0.s.a.b {
    public final k0.a.a<DashboardStats> summaryProvider;
    public final k0.a.a<TimeProvider> settingsProvider;
    public final k0.a.a<PplusDb> databaseProvider;
    public final k0.a.a<ItemListSource> dailyProvider;
    public final k0.a.a<RequirementChecker> navigatorProvider;
    public final k0.a.a<AttendanceStateStore> sessionProvider;
    public final k0.a.a<DashboardScheduledActivityDataSource> syncProvider;

    /**
     * The view model receives arguments in this parameter order, not in field declaration order.
     * TimeProvider and PplusDb come last.
     */
    public DashboardViewModelFactory(
            k0.a.a<DashboardStats> summaryProvider,
            k0.a.a<ItemListSource> dailyProvider,
            k0.a.a<DashboardScheduledActivityDataSource> syncProvider,
            k0.a.a<AttendanceStateStore> sessionProvider,
            k0.a.a<RequirementChecker> navigatorProvider,
            k0.a.a<TimeProvider> settingsProvider,
            k0.a.a<PplusDb> databaseProvider) {
        this.summaryProvider = summaryProvider;
        this.dailyProvider = dailyProvider;
        this.syncProvider = syncProvider;
        this.sessionProvider = sessionProvider;
        this.navigatorProvider = navigatorProvider;
        this.settingsProvider = settingsProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // Every call asks each provider again, so any sharing of instances is decided by the
        // providers themselves.
        return new DashboardViewModel(
                this.summaryProvider.get(),
                this.dailyProvider.get(),
                this.syncProvider.get(),
                this.sessionProvider.get(),
                this.navigatorProvider.get(),
                this.settingsProvider.get(),
                this.databaseProvider.get());
    }
}
