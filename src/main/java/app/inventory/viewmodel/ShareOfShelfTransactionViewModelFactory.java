package app.inventory.viewmodel;

import android.app.Application;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import com.peldato.pplus2.inventory.viewmodel.ShareOfShelfTransactionViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds ShareOfShelfTransactionViewModel. The field named repository holds the TimeProvider, and
 * transactionRepository holds the PreferenceStore.
 */
public final class ShareOfShelfTransactionViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;
    public final k0.a.a<TimeProvider> repository;
    public final k0.a.a<PreferenceStore> transactionRepository;

    public ShareOfShelfTransactionViewModelFactory(k0.a.a<Application> application, k0.a.a<TimeProvider> repository, k0.a.a<PreferenceStore> transactionRepository) {
        this.application = application;
        this.repository = repository;
        this.transactionRepository = transactionRepository;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // get() runs per call, and handle is unused. Argument order must match the view model
        // constructor.
        return new ShareOfShelfTransactionViewModel(this.application.get(), this.repository.get(), this.transactionRepository.get());
    }
}
