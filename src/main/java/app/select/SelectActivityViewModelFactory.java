/*
 * Hilt assisted factory for SelectActivityViewModel. It keeps providers for the Application, three
 * attendance use cases, a store use case and the attendance state store. Nothing is resolved until
 * create runs, so each view model receives the instances the providers give at that time.
 */
package app.select;

import android.app.Application;

import com.peldato.pplus2.activities.select.SelectActivityViewModel;

import app.attendance.usecase.ActivityHasPropertiesUseCase;
import app.attendance.usecase.AreActivitiesFinalizedUseCase;
import app.attendance.usecase.AttendanceActivitiesToAddUseCase;
import com.example.domain.usecase.GetStoreActivitiesToAddUseCase;
import app.attendance.data.AttendanceStateStore;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import javax.inject.Provider;


public final class SelectActivityViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
    public final Provider<Application> applicationProvider;
    public final Provider<AttendanceActivitiesToAddUseCase> dataSourceProvider;
    public final Provider<AttendanceStateStore> cacheProvider;
    public final Provider<AreActivitiesFinalizedUseCase> useCaseProvider;
    public final Provider<ActivityHasPropertiesUseCase> settingsProvider;
    public final Provider<GetStoreActivitiesToAddUseCase> repositoryProvider;

    /**
     * Constructor order (application, activities-to-add, store activities, finalized check,
     * properties check, state store) is the order create passes on. Fields are declared in another
     * order, which does not matter.
     */
    public SelectActivityViewModelFactory(
            Provider<Application> applicationProvider,
            Provider<AttendanceActivitiesToAddUseCase> dataSourceProvider,
            Provider<GetStoreActivitiesToAddUseCase> repositoryProvider,
            Provider<AreActivitiesFinalizedUseCase> useCaseProvider,
            Provider<ActivityHasPropertiesUseCase> settingsProvider,
            Provider<AttendanceStateStore> cacheProvider) {
        this.applicationProvider = applicationProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.repositoryProvider = repositoryProvider;
        this.useCaseProvider = useCaseProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The SavedStateHandle is dropped. If these arguments are reordered they must still match
        // the SelectActivityViewModel constructor, because several of the parameters are of
        // different use case types.
        return new SelectActivityViewModel(
                this.applicationProvider.get(),
                this.dataSourceProvider.get(),
                this.repositoryProvider.get(),
                this.useCaseProvider.get(),
                this.settingsProvider.get(),
                this.cacheProvider.get());
    }
}
