/*
 * Hilt assisted factory that builds a ManageDatabaseViewModel. Each of the five dependencies is
 * held as a Provider and resolved with get() only inside create. Each new ViewModel therefore
 * takes whatever instances the providers supply at that moment.
 */
package app.database.dialogs;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

import android.app.Application;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

public final class ManageDatabaseViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
    public final Provider<Application> application;
    public final Provider<PplusDb> pplusDb;
    public final Provider<InventoryModuleDatabase> inventoryDb;
    public final Provider<PreferenceStore> cacheRepository;
    public final Provider<TimeProvider> dataSource;

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The argument order must match the ViewModel constructor: application, PplusDb,
        // InventoryModuleDatabase, PreferenceStore, then TimeProvider.
        return new ManageDatabaseViewModel(this.application.get(), this.pplusDb.get(), this.inventoryDb.get(), this.cacheRepository.get(), this.dataSource.get());
    }

    public ManageDatabaseViewModelFactory(Provider<Application> application, Provider<PplusDb> pplusDb, Provider<InventoryModuleDatabase> inventoryDb, Provider<PreferenceStore> cacheRepository, Provider<TimeProvider> dataSource) {
        this.application = application;
        this.pplusDb = pplusDb;
        this.inventoryDb = inventoryDb;
        this.cacheRepository = cacheRepository;
        this.dataSource = dataSource;
    }
}
