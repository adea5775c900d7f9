/*
 * Builds an OsaTransactionViewModel from five providers held since construction. Each create call
 * asks every provider for an instance at that moment and passes the results in a fixed order.
 */
package app.inventory.viewmodel;

import android.app.Application;

import app.inventory.dao.OsaRules;
import app.inventory.dao.OsaTransactionDao;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import com.peldato.pplus2.inventory.viewmodel.OsaTransactionViewModel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class OsaTransactionViewModelFactory implements androidx.hilt.lifecycle.ViewModelAssistedFactory<ViewModel> {
    public final javax.inject.Provider<Application> application;
    public final javax.inject.Provider<OsaTransactionDao> listRepository;
    /**
     * Despite its name, this field supplies an OsaRules.
     */
    public final javax.inject.Provider<OsaRules> summaryViewModel;
    public final javax.inject.Provider<PreferenceStore> transactionRepository;
    /**
     * Despite their names, transactionRepository supplies a PreferenceStore and userRepository
     * supplies a TimeProvider.
     */
    public final javax.inject.Provider<TimeProvider> userRepository;

    public OsaTransactionViewModelFactory(javax.inject.Provider<Application> application, javax.inject.Provider<OsaTransactionDao> listRepository, javax.inject.Provider<OsaRules> summaryViewModel,
            javax.inject.Provider<PreferenceStore> transactionRepository, javax.inject.Provider<TimeProvider> userRepository) {
        this.application = application;
        this.listRepository = listRepository;
        this.summaryViewModel = summaryViewModel;
        this.transactionRepository = transactionRepository;
        this.userRepository = userRepository;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The argument order must match the view model constructor. The SavedStateHandle is not
        // passed on, so this view model gets no saved state through this factory.
        return new OsaTransactionViewModel(this.application.get(), this.listRepository.get(), this.summaryViewModel.get(), this.transactionRepository.get(), this.userRepository.get());
    }
}
