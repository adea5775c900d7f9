package app.inventory.viewmodel;

import android.app.Application;

import app.inventory.dao.OsaRules;
import app.inventory.dao.OsaTransactionDao;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import com.peldato.pplus2.inventory.viewmodel.OsaTransactionViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds OsaTransactionViewModel from five dependencies. Go by the types, not the names:
 * summaryViewModel holds OsaRules, transactionRepository holds PreferenceStore, and userRepository
 * holds TimeProvider.
 */
public final class OsaTransactionViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;
    public final k0.a.a<OsaTransactionDao> listRepository;
    public final k0.a.a<OsaRules> summaryViewModel;
    public final k0.a.a<PreferenceStore> transactionRepository;
    public final k0.a.a<TimeProvider> userRepository;

    public OsaTransactionViewModelFactory(k0.a.a<Application> application, k0.a.a<OsaTransactionDao> listRepository, k0.a.a<OsaRules> summaryViewModel,
            k0.a.a<PreferenceStore> transactionRepository, k0.a.a<TimeProvider> userRepository) {
        this.application = application;
        this.listRepository = listRepository;
        this.summaryViewModel = summaryViewModel;
        this.transactionRepository = transactionRepository;
        this.userRepository = userRepository;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // get() runs per call, and handle is unused. Argument order must match the view model
        // constructor.
        return new OsaTransactionViewModel(this.application.get(), this.listRepository.get(), this.summaryViewModel.get(), this.transactionRepository.get(), this.userRepository.get());
    }
}
