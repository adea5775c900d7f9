/*
 * Builds an OsaListViewModel from providers of the application, an OsaTransactionDao and an
 * OsaRules, asking each one for an instance on every create call.
 */
package app.inventory.viewmodel;

import android.app.Application;

import app.inventory.dao.OsaRules;
import app.inventory.dao.OsaTransactionDao;

import com.peldato.pplus2.inventory.viewmodel.OsaListViewModel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class OsaListViewModelFactory implements androidx.hilt.lifecycle.ViewModelAssistedFactory<ViewModel> {
    public final javax.inject.Provider<Application> application;
    public final javax.inject.Provider<OsaTransactionDao> listRepository;
    /**
     * Despite its name, this field supplies an OsaRules and not a view model.
     */
    public final javax.inject.Provider<OsaRules> summaryViewModel;

    public OsaListViewModelFactory(javax.inject.Provider<Application> application, javax.inject.Provider<OsaTransactionDao> listRepository, javax.inject.Provider<OsaRules> summaryViewModel) {
        this.application = application;
        this.listRepository = listRepository;
        this.summaryViewModel = summaryViewModel;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The SavedStateHandle is not passed on, so this view model gets no saved state through
        // this factory.
        return new OsaListViewModel(this.application.get(), this.listRepository.get(), this.summaryViewModel.get());
    }
}
