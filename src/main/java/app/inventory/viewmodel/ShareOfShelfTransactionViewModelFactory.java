/*
 * Builds a ShareOfShelfTransactionViewModel from providers of the application, a TimeProvider and
 * a PreferenceStore, asking each one for an instance on every create call.
 */
package app.inventory.viewmodel;

import android.app.Application;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import com.peldato.pplus2.inventory.viewmodel.ShareOfShelfTransactionViewModel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class ShareOfShelfTransactionViewModelFactory implements androidx.hilt.lifecycle.ViewModelAssistedFactory<ViewModel> {
    public final javax.inject.Provider<Application> application;
    /**
     * Despite its name, this field supplies a TimeProvider; the next field supplies a
     * PreferenceStore.
     */
    public final javax.inject.Provider<TimeProvider> repository;
    public final javax.inject.Provider<PreferenceStore> transactionRepository;

    public ShareOfShelfTransactionViewModelFactory(javax.inject.Provider<Application> application, javax.inject.Provider<TimeProvider> repository, javax.inject.Provider<PreferenceStore> transactionRepository) {
        this.application = application;
        this.repository = repository;
        this.transactionRepository = transactionRepository;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The SavedStateHandle is not passed on, and the argument order must match the view model
        // constructor.
        return new ShareOfShelfTransactionViewModel(this.application.get(), this.repository.get(), this.transactionRepository.get());
    }
}
