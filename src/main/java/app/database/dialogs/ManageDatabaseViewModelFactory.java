package app.database.dialogs;

import android.app.Application;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

/**
 * Each dependency's get() is called only inside a(), when a view model is created, so the factory
 * stores no dependency instances itself.
 */
public final class ManageDatabaseViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;
    public final k0.a.a<PplusDb> pplusDb;
    public final k0.a.a<InventoryModuleDatabase> inventoryDb;
    public final k0.a.a<PreferenceStore> cacheRepository;
    public final k0.a.a<TimeProvider> dataSource;

    @Override
    public g0.v.p0_2 a(g0.v.l0_2 handle) {
        return new ManageDatabaseViewModel(this.application.get(), this.pplusDb.get(), this.inventoryDb.get(), this.cacheRepository.get(), this.dataSource.get());
    }

    public ManageDatabaseViewModelFactory(k0.a.a<Application> application, k0.a.a<PplusDb> pplusDb, k0.a.a<InventoryModuleDatabase> inventoryDb, k0.a.a<PreferenceStore> cacheRepository, k0.a.a<TimeProvider> dataSource) {
        this.application = application;
        this.pplusDb = pplusDb;
        this.inventoryDb = inventoryDb;
        this.cacheRepository = cacheRepository;
        this.dataSource = dataSource;
    }
}
