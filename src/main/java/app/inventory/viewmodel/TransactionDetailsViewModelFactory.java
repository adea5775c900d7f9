package app.inventory.viewmodel;

import app.inventory.dao.OsaLiveDataSource;
import app.preferences.PreferenceStore;

import com.peldato.pplus2.inventory.viewmodel.TransactionDetailsViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds TransactionDetailsViewModel. The field named transactionRepository holds the
 * PreferenceStore.
 */
public final class TransactionDetailsViewModelFactory implements g0.s.a.b {
    public final k0.a.a<OsaLiveDataSource> detailsProvider;
    public final k0.a.a<PreferenceStore> transactionRepository;

    public TransactionDetailsViewModelFactory(k0.a.a<OsaLiveDataSource> detailsProvider, k0.a.a<PreferenceStore> transactionRepository) {
        this.detailsProvider = detailsProvider;
        this.transactionRepository = transactionRepository;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // get() runs per call, and handle is unused. Argument order must match the view model
        // constructor.
        return new TransactionDetailsViewModel(this.detailsProvider.get(), this.transactionRepository.get());
    }
}
