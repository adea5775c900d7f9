/*
 * Builds InventoryViewModel instances from five dependency providers held since construction. Each
 * create call asks every provider for an instance at that moment and passes the five results, in a
 * fixed order, straight into the view model constructor. The SavedStateHandle given to create is
 * not passed on, so the view model gets no saved state through this factory.
 */
package app.inventory.coroutines;

import android.app.Application;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.inventory.inventory.InventoryViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class InventoryViewModelFactory implements androidx.hilt.lifecycle.ViewModelAssistedFactory<ViewModel> {
    public final javax.inject.Provider<Application> application;
    public final javax.inject.Provider<PplusDb> pplusDb;
    public final javax.inject.Provider<InventoryModuleDatabase> inventoryDatabase;
    public final javax.inject.Provider<PreferenceStore> userPreferences;
    /**
     * Despite its name, this field supplies a TimeProvider, which the constructor receives as its
     * fifth argument.
     */
    public final javax.inject.Provider<TimeProvider> userRepository;

    public InventoryViewModelFactory(
            javax.inject.Provider<Application> application,
            javax.inject.Provider<PplusDb> pplusDb,
            javax.inject.Provider<InventoryModuleDatabase> inventoryDatabase,
            javax.inject.Provider<PreferenceStore> userPreferences,
            javax.inject.Provider<TimeProvider> userRepository) {
        this.application = application;
        this.pplusDb = pplusDb;
        this.inventoryDatabase = inventoryDatabase;
        this.userPreferences = userPreferences;
        this.userRepository = userRepository;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The argument order must match the InventoryViewModel constructor; swapping two providers
        // of the same declared type would still compile.
        return new InventoryViewModel(
                application.get(),
                pplusDb.get(),
                inventoryDatabase.get(),
                userPreferences.get(),
                userRepository.get());
    }
}
