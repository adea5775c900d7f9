package app.inventory.viewmodel;

import app.inventory.dao.OsaSyncRepository;

import com.peldato.pplus2.inventory.viewmodel.VoidedTransactionViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds VoidedTransactionViewModel from a single OsaSyncRepository.
 */
public final class VoidedTransactionViewModelFactory implements g0.s.a.b {
    public final k0.a.a<OsaSyncRepository> voidedProvider;

    public VoidedTransactionViewModelFactory(k0.a.a<OsaSyncRepository> voidedProvider) {
        this.voidedProvider = voidedProvider;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // get() runs per call, and handle is unused.
        return new VoidedTransactionViewModel(this.voidedProvider.get());
    }
}
