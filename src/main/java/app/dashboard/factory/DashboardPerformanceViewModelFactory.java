/*
 * Hilt assisted factory for DashboardPerformanceViewModel. It keeps providers for a timetable DAO,
 * a time provider and a store visit mapper, and resolves all three only when create runs. Every
 * call therefore yields a new view model wired with the providers' current instances.
 */
package app.dashboard.factory;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel;

import app.attendance.dao.TimetableDao;
import app.mapper.StoreVisitMapper;
import app.port.TimeProvider;

public final class DashboardPerformanceViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
    public final Provider<TimetableDao> repositoryProvider;
    public final Provider<TimeProvider> settingsProvider;
    public final Provider<StoreVisitMapper> useCaseProvider;

    public DashboardPerformanceViewModelFactory(Provider<TimetableDao> repositoryProvider, Provider<TimeProvider> settingsProvider, Provider<StoreVisitMapper> useCaseProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.useCaseProvider = useCaseProvider;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Arguments go in DAO, time provider, mapper order, matching the view model constructor.
        // The handle is not used.
        return new DashboardPerformanceViewModel(this.repositoryProvider.get(), this.settingsProvider.get(), this.useCaseProvider.get());
    }
}
