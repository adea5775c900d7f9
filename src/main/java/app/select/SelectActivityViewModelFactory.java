package app.select;

import android.app.Application;

import com.peldato.pplus2.activities.select.SelectActivityViewModel;

import app.attendance.usecase.ActivityHasPropertiesUseCase;
import app.attendance.usecase.AreActivitiesFinalizedUseCase;
import app.attendance.usecase.AttendanceActivitiesToAddUseCase;
import app.attendance.usecase.StoreActivitiesToAddUseCase;
import app.attendance.data.AttendanceStateStore;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds SelectActivityViewModel from six providers. Each call to a asks every provider once, so
 * whether instances are shared depends on how the providers were bound.
 */
public final class SelectActivityViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> applicationProvider;
    public final k0.a.a<AttendanceActivitiesToAddUseCase> dataSourceProvider;
    public final k0.a.a<AttendanceStateStore> cacheProvider;
    public final k0.a.a<AreActivitiesFinalizedUseCase> useCaseProvider;
    public final k0.a.a<ActivityHasPropertiesUseCase> settingsProvider;
    public final k0.a.a<StoreActivitiesToAddUseCase> repositoryProvider;

    /**
     * Parameter order differs from field declaration order. The view model receives values in this
     * parameter order.
     */
    public SelectActivityViewModelFactory(
            k0.a.a<Application> applicationProvider,
            k0.a.a<AttendanceActivitiesToAddUseCase> dataSourceProvider,
            k0.a.a<StoreActivitiesToAddUseCase> repositoryProvider,
            k0.a.a<AreActivitiesFinalizedUseCase> useCaseProvider,
            k0.a.a<ActivityHasPropertiesUseCase> settingsProvider,
            k0.a.a<AttendanceStateStore> cacheProvider) {
        this.applicationProvider = applicationProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.repositoryProvider = repositoryProvider;
        this.useCaseProvider = useCaseProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        return new SelectActivityViewModel(
                this.applicationProvider.get(),
                this.dataSourceProvider.get(),
                this.repositoryProvider.get(),
                this.useCaseProvider.get(),
                this.settingsProvider.get(),
                this.cacheProvider.get());
    }
}
