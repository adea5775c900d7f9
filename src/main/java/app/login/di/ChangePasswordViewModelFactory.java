package app.login.di;

import android.app.Application;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.sync.coroutines.usage.UsageCounter;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds a ChangePasswordViewModel from five holders; none of them is read until a() runs.
 */
public final class ChangePasswordViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;

    public final k0.a.a<PplusDb> database;

    public final k0.a.a<PreferenceStore> userRepository;

    public final k0.a.a<TimeProvider> settingsRepository;

    public final k0.a.a<UsageCounter> syncRepository;

    public ChangePasswordViewModelFactory(
        k0.a.a<Application> application,
        k0.a.a<PplusDb> database,
        k0.a.a<PreferenceStore> userRepository,
        k0.a.a<TimeProvider> settingsRepository,
        k0.a.a<UsageCounter> syncRepository
    ) {
        this.application = application;
        this.database = database;
        this.userRepository = userRepository;
        this.settingsRepository = settingsRepository;
        this.syncRepository = syncRepository;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // The handle is unused. Each call runs get() on every holder again and passes the results
        // in the constructor's parameter order.
        return new ChangePasswordViewModel(
            this.application.get(),
            this.database.get(),
            this.userRepository.get(),
            this.settingsRepository.get(),
            this.syncRepository.get()
        );
    }
}
