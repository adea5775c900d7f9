/*
 * Builds a SelloutDailyTransactionViewModel from an Application and a PplusDb, both held as
 * Providers and read only inside create.
 */
package app.sales.filter;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.sellout.viewmodel.SelloutDailyTransactionViewModel;

import javax.inject.Provider;

public final class SelloutDailyTransactionViewModelFactory implements ViewModelAssistedFactory {
    public final Provider<Application> applicationProvider;
    public final Provider<PplusDb> dbProvider;

    public SelloutDailyTransactionViewModelFactory(Provider<Application> applicationProvider, Provider<PplusDb> dbProvider) {
        this.applicationProvider = applicationProvider;
        this.dbProvider = dbProvider;
    }

    @Override
    public ViewModel create(SavedStateHandle extras) {
        // Each call reads both providers at that moment, so the dependencies are resolved when the
        // view model is made, not when the factory is built.
        return new SelloutDailyTransactionViewModel(
                applicationProvider.get(),
                dbProvider.get()
        );
    }
}
