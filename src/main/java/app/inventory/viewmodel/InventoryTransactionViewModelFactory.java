package app.inventory.viewmodel;

import android.app.Application;

import app.port.TimeProvider;

import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds InventoryTransactionViewModel. The field named repository holds the TimeProvider.
 */
public final class InventoryTransactionViewModelFactory implements g0.s.a.b {
    public final k0.a.a<Application> application;
    public final k0.a.a<TimeProvider> repository;

    public InventoryTransactionViewModelFactory(k0.a.a<Application> application, k0.a.a<TimeProvider> repository) {
        this.application = application;
        this.repository = repository;
    }

    @Override
    public p0_2 a(l0_2 handle) {
        // get() runs per call, and handle is unused. Argument order must match the view model
        // constructor.
        return new InventoryTransactionViewModel(this.application.get(), this.repository.get());
    }
}
