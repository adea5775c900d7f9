package app.dashboard.factory;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.dashboard.viewmodel.UnsentDataViewModel;

import app.dashboard.DashboardLiveDataSource;
import app.preferences.PreferenceStore;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * The constructor takes the data source first, and the view model receives the same order. The
 * handle passed to a is ignored.
 */
public final class UnsentDataViewModelFactory implements g0.s.a.b {
    public final k0.a.a<PplusDb> databaseProvider;
    public final k0.a.a<PreferenceStore> serviceProvider;
    public final k0.a.a<DashboardLiveDataSource> repositoryProvider;

    public UnsentDataViewModelFactory(
            k0.a.a<DashboardLiveDataSource> repositoryProvider,
            k0.a.a<PplusDb> databaseProvider,
            k0.a.a<PreferenceStore> serviceProvider) {
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        return new UnsentDataViewModel(this.repositoryProvider.get(), this.databaseProvider.get(), this.serviceProvider.get());
    }
}
