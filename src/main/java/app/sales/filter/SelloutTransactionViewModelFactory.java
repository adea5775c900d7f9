/*
 * Builds a SelloutTransactionViewModel from an Application, a PplusDb and an
 * InventoryModuleDatabase, each held as a Provider and read only inside create.
 */
package app.sales.filter;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.sellout.viewmodel.SelloutTransactionViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import javax.inject.Provider;

public final class SelloutTransactionViewModelFactory implements ViewModelAssistedFactory {
    public final Provider<Application> applicationProvider;
    public final Provider<PplusDb> dbProvider;
    public final Provider<InventoryModuleDatabase> inventoryDbProvider;

    public SelloutTransactionViewModelFactory(
            Provider<Application> applicationProvider,
            Provider<PplusDb> dbProvider,
            Provider<InventoryModuleDatabase> inventoryDbProvider
    ) {
        this.applicationProvider = applicationProvider;
        this.dbProvider = dbProvider;
        this.inventoryDbProvider = inventoryDbProvider;
    }

    @Override
    public ViewModel create(SavedStateHandle extras) {
        // Arguments go in the constructor's order: application, PplusDb, then the inventory
        // database. Each create call asks every provider afresh instead of reusing a value
        // captured earlier.
        return new SelloutTransactionViewModel(
                applicationProvider.get(),
                dbProvider.get(),
                inventoryDbProvider.get()
        );
    }
}
