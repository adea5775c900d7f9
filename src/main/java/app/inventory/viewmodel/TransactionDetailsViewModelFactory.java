/*
 * Builds a TransactionDetailsViewModel from an OsaLiveDataSource provider and a PreferenceStore
 * provider. Unlike most of the other factories, it takes no Application.
 */
package app.inventory.viewmodel;

import app.inventory.dao.OsaLiveDataSource;
import app.preferences.PreferenceStore;

import com.peldato.pplus2.inventory.viewmodel.TransactionDetailsViewModel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class TransactionDetailsViewModelFactory implements androidx.hilt.lifecycle.ViewModelAssistedFactory<ViewModel> {
    public final javax.inject.Provider<OsaLiveDataSource> detailsProvider;
    /**
     * Despite its name, this field supplies a PreferenceStore.
     */
    public final javax.inject.Provider<PreferenceStore> transactionRepository;

    public TransactionDetailsViewModelFactory(javax.inject.Provider<OsaLiveDataSource> detailsProvider, javax.inject.Provider<PreferenceStore> transactionRepository) {
        this.detailsProvider = detailsProvider;
        this.transactionRepository = transactionRepository;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Both providers are asked again on every call, and the SavedStateHandle is not passed on.
        return new TransactionDetailsViewModel(this.detailsProvider.get(), this.transactionRepository.get());
    }
}
