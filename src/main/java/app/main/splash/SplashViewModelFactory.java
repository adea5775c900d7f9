/*
 * Hilt assisted factory for SplashViewModel. It keeps seven Provider handles, for the application,
 * PreferenceStore, the PplusDb and InventoryModuleDatabase databases, RequestParamProvider,
 * TimeProvider and SyncRecordUseCase. On create() it resolves each one and hands the results to
 * the view model constructor in the order the fields are declared.
 */
package app.main.splash;

import android.app.Application;

import app.attendance.usecase.SyncRecordUseCase;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.util.request.RequestParamProvider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.main.splash.SplashViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

/**
 * Builds a SplashViewModel from seven holders; none of them is read until create() runs.
 */
public final class SplashViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
    public final Provider<Application> application;

    public final Provider<PreferenceStore> userRepository;

    public final Provider<PplusDb> database;

    public final Provider<InventoryModuleDatabase> inventoryDatabase;

    public final Provider<RequestParamProvider> syncRepository;

    public final Provider<TimeProvider> settingsRepository;

    public final Provider<SyncRecordUseCase> inventoryRepository;

    /**
     * Parameter order here matches both the field order and the view model's argument order, which
     * makes the positional wiring easy to check when a dependency is added or removed.
     */
    public SplashViewModelFactory(
        Provider<Application> application,
        Provider<PreferenceStore> userRepository,
        Provider<PplusDb> database,
        Provider<InventoryModuleDatabase> inventoryDatabase,
        Provider<RequestParamProvider> syncRepository,
        Provider<TimeProvider> settingsRepository,
        Provider<SyncRecordUseCase> inventoryRepository
    ) {
        this.application = application;
        this.userRepository = userRepository;
        this.database = database;
        this.inventoryDatabase = inventoryDatabase;
        this.syncRepository = syncRepository;
        this.settingsRepository = settingsRepository;
        this.inventoryRepository = inventoryRepository;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Each call resolves all seven Providers again, so two view models share instances or not
        // depending on each binding's scope; the SavedStateHandle goes unused.
        return new SplashViewModel(
            this.application.get(),
            this.userRepository.get(),
            this.database.get(),
            this.inventoryDatabase.get(),
            this.syncRepository.get(),
            this.settingsRepository.get(),
            this.inventoryRepository.get()
        );
    }
}
