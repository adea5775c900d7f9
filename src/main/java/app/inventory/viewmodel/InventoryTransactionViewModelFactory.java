/*
 * Builds an InventoryTransactionViewModel from an application provider and a TimeProvider
 * provider, asking both for an instance on every create call.
 */
package app.inventory.viewmodel;

import android.app.Application;

import app.port.TimeProvider;

import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class InventoryTransactionViewModelFactory implements androidx.hilt.lifecycle.ViewModelAssistedFactory<ViewModel> {
    public final javax.inject.Provider<Application> application;
    /**
     * Despite its name, this field supplies a TimeProvider.
     */
    public final javax.inject.Provider<TimeProvider> repository;

    public InventoryTransactionViewModelFactory(javax.inject.Provider<Application> application, javax.inject.Provider<TimeProvider> repository) {
        this.application = application;
        this.repository = repository;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The SavedStateHandle is not passed on, so this view model gets no saved state through
        // this factory.
        return new InventoryTransactionViewModel(this.application.get(), this.repository.get());
    }
}
