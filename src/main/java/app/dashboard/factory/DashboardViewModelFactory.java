/*
 * Hilt assisted factory for the main dashboard view model. Its providers cover stats, an item list
 * source, scheduled activity data, attendance state, a requirement checker, a time provider and
 * the database. None of them are resolved in the constructor; each create call asks every provider
 * for an instance and builds a new view model from them.
 */
package app.dashboard.factory;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.dashboard.viewmodel.DashboardViewModel;

import app.activity.requirement.RequirementChecker;
import app.attendance.data.AttendanceStateStore;
import app.dashboard.DashboardScheduledActivityDataSource;
import app.dashboard.DashboardStats;
import app.dashboard.ItemListSource;
import app.port.TimeProvider;

/**
 * Builds DashboardViewModel from seven providers. The handle passed to create is ignored.
 */
public final class DashboardViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
    public final Provider<DashboardStats> summaryProvider;
    public final Provider<TimeProvider> settingsProvider;
    public final Provider<PplusDb> databaseProvider;
    public final Provider<ItemListSource> dailyProvider;
    public final Provider<RequirementChecker> navigatorProvider;
    public final Provider<AttendanceStateStore> sessionProvider;
    public final Provider<DashboardScheduledActivityDataSource> syncProvider;

    /**
     * Parameter order (stats, item list, scheduled data, attendance state, requirement checker,
     * time, database) is the order that create passes to DashboardViewModel. The order in which
     * the fields are declared has no effect.
     */
    public DashboardViewModelFactory(
            Provider<DashboardStats> summaryProvider,
            Provider<ItemListSource> dailyProvider,
            Provider<DashboardScheduledActivityDataSource> syncProvider,
            Provider<AttendanceStateStore> sessionProvider,
            Provider<RequirementChecker> navigatorProvider,
            Provider<TimeProvider> settingsProvider,
            Provider<PplusDb> databaseProvider) {
        this.summaryProvider = summaryProvider;
        this.dailyProvider = dailyProvider;
        this.syncProvider = syncProvider;
        this.sessionProvider = sessionProvider;
        this.navigatorProvider = navigatorProvider;
        this.settingsProvider = settingsProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Providers are queried here, at creation time. Whether two view models share an instance
        // therefore depends on how each binding is scoped, not on this factory.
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
