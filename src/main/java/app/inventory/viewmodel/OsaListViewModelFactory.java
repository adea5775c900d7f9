package app.inventory.viewmodel;

import android.app.Application;

import app.inventory.dao.OsaRules;
import app.inventory.dao.OsaTransactionDao;

import com.peldato.pplus2.inventory.viewmodel.OsaListViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds OsaListViewModel. The field named listRepository holds OsaTransactionDao, and
 * summaryViewModel holds OsaRules.
 */
public final class OsaListViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;
    public final k0.a.a<OsaTransactionDao> listRepository;
    public final k0.a.a<OsaRules> summaryViewModel;

    public OsaListViewModelFactory(k0.a.a<Application> application, k0.a.a<OsaTransactionDao> listRepository, k0.a.a<OsaRules> summaryViewModel) {
        this.application = application;
        this.listRepository = listRepository;
        this.summaryViewModel = summaryViewModel;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // get() runs per call, and handle is unused. Argument order must match the view model
        // constructor.
        return new OsaListViewModel(this.application.get(), this.listRepository.get(), this.summaryViewModel.get());
    }
}
