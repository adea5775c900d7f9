package app.inventory.coroutines;

import android.app.Application;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.inventory.inventory.InventoryViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds InventoryViewModel from five held dependencies. Field names do not all match their types;
 * userRepository holds the TimeProvider.
 */
public final class InventoryViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;
    public final k0.a.a<PplusDb> pplusDb;
    public final k0.a.a<InventoryModuleDatabase> inventoryDatabase;
    public final k0.a.a<PreferenceStore> userPreferences;
    public final k0.a.a<TimeProvider> userRepository;

    public InventoryViewModelFactory(
            k0.a.a<Application> application,
            k0.a.a<PplusDb> pplusDb,
            k0.a.a<InventoryModuleDatabase> inventoryDatabase,
            k0.a.a<PreferenceStore> userPreferences,
            k0.a.a<TimeProvider> userRepository) {
        this.application = application;
        this.pplusDb = pplusDb;
        this.inventoryDatabase = inventoryDatabase;
        this.userPreferences = userPreferences;
        this.userRepository = userRepository;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // Each get() runs here on every call, not in the constructor, and handle is unused.
        // Argument order must match InventoryViewModel's constructor.
        return new InventoryViewModel(
                application.get(),
                pplusDb.get(),
                inventoryDatabase.get(),
                userPreferences.get(),
                userRepository.get());
    }
}
