package app.main.splash;

import android.app.Application;

import app.attendance.usecase.SyncRecordUseCase;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.sync.coroutines.usage.UsageCounter;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.main.splash.SplashViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds a SplashViewModel from seven holders; none of them is read until a() runs.
 */
public final class SplashViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;

    public final k0.a.a<PreferenceStore> userRepository;

    public final k0.a.a<PplusDb> database;

    public final k0.a.a<InventoryModuleDatabase> inventoryDatabase;

    public final k0.a.a<UsageCounter> syncRepository;

    public final k0.a.a<TimeProvider> settingsRepository;

    public final k0.a.a<SyncRecordUseCase> inventoryRepository;

    public SplashViewModelFactory(
        k0.a.a<Application> application,
        k0.a.a<PreferenceStore> userRepository,
        k0.a.a<PplusDb> database,
        k0.a.a<InventoryModuleDatabase> inventoryDatabase,
        k0.a.a<UsageCounter> syncRepository,
        k0.a.a<TimeProvider> settingsRepository,
        k0.a.a<SyncRecordUseCase> inventoryRepository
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
    public p0_2 a(l0_2 handle) {
        // The handle is unused. Each call reads all seven holders again through get() and passes
        // them in the SplashViewModel constructor's parameter order. Adding a dependency therefore
        // needs a new field, constructor parameter and argument here.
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
