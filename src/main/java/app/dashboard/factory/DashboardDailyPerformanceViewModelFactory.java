package app.dashboard.factory;

import com.peldato.pplus2.dashboard.viewmodel.DashboardDailyPerformanceViewModel;

import app.attendance.dao.TimetableDao;
import app.mapper.StoreVisitMapper;
import app.port.TimeProvider;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Each call to a fetches all three providers once and passes them in field order. The handle
 * argument is ignored.
 */
public final class DashboardDailyPerformanceViewModelFactory implements g0.s.a.b {
    public final k0.a.a<TimetableDao> repositoryProvider;
    public final k0.a.a<TimeProvider> settingsProvider;
    public final k0.a.a<StoreVisitMapper> useCaseProvider;

    public DashboardDailyPerformanceViewModelFactory(k0.a.a<TimetableDao> repositoryProvider, k0.a.a<TimeProvider> settingsProvider, k0.a.a<StoreVisitMapper> useCaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.useCaseProvider = useCaseProvider;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        return new DashboardDailyPerformanceViewModel(this.repositoryProvider.get(), this.settingsProvider.get(), this.useCaseProvider.get());
    }
}
