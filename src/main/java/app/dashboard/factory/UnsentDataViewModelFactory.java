/*
 * Hilt assisted factory for UnsentDataViewModel. It stores providers for a dashboard live data
 * source, the database and a preference store, and leaves them unresolved until a view model is
 * requested.
 */
package app.dashboard.factory;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.dashboard.viewmodel.UnsentDataViewModel;

import app.dashboard.DashboardLiveDataSource;
import app.preferences.PreferenceStore;

/**
 * The constructor takes the data source first, and the view model receives the same order. The
 * handle passed to create is ignored.
 */
public final class UnsentDataViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
    public final Provider<PplusDb> databaseProvider;
    public final Provider<PreferenceStore> serviceProvider;
    public final Provider<DashboardLiveDataSource> repositoryProvider;

    public UnsentDataViewModelFactory(
            Provider<DashboardLiveDataSource> repositoryProvider,
            Provider<PplusDb> databaseProvider,
            Provider<PreferenceStore> serviceProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // All three providers are queried on every call. Shared or fresh instances follow from
        // each binding's scope, not from this factory.
        return new UnsentDataViewModel(this.repositoryProvider.get(), this.databaseProvider.get(), this.serviceProvider.get());
    }
}
