/*
 * Builds a VoidedTransactionViewModel from one OsaSyncRepository provider.
 */
package app.inventory.viewmodel;

import app.inventory.dao.OsaSyncRepository;

import com.peldato.pplus2.inventory.viewmodel.VoidedTransactionViewModel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class VoidedTransactionViewModelFactory implements androidx.hilt.lifecycle.ViewModelAssistedFactory<ViewModel> {
    public final javax.inject.Provider<OsaSyncRepository> voidedProvider;

    public VoidedTransactionViewModelFactory(javax.inject.Provider<OsaSyncRepository> voidedProvider) {
        this.voidedProvider = voidedProvider;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The provider is asked on every call, and the SavedStateHandle is not passed on.
        return new VoidedTransactionViewModel(this.voidedProvider.get());
    }
}
