package com.peldato.pplus2.inventory.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.inventory.dao.OsaLiveDataSource;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.TransactionHeader;
import app.preferences.PreferenceStore;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader;

/**
 * Serves TransactionDetailsActivity: the header of one transaction of each module, as LiveData
 * that follows its table, and the label of the transaction's cycle for the title.
 */
public class TransactionDetailsViewModel extends ViewModel {
    public final OsaLiveDataSource detailsSource;
    public final PreferenceStore preferences;

    public TransactionDetailsViewModel(OsaLiveDataSource detailsSource, PreferenceStore preferences) {
        this.detailsSource = detailsSource;
        this.preferences = preferences;
    }

    public LiveData<InventoryTransaction> getInventoryHeader(long id) {
        return detailsSource.getLiveTransactionHeader(id);
    }

    public LiveData<TransactionHeader> getNearExpiryHeader(long id) {
        return detailsSource.getLiveNearExpiryHeader(id);
    }

    public LiveData<TransactionOsaHeader> getOsaHeader(long id) {
        return detailsSource.getLiveHeader(id);
    }

    public LiveData<ShareOfShelfTransactionHeader> getShareOfShelfHeader(long id) {
        return detailsSource.getLiveShareOfShelfHeader(id);
    }

    /**
     * A blocking read of the cycle's label.
     */
    public String cycleTitle(long cycleId) {
        return detailsSource.getTransactionLabel(cycleId);
    }
}
