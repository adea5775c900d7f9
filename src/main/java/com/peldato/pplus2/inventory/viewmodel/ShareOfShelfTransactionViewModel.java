/*
 * Backs the share-of-shelf transaction screen. It holds header and filter state, reads the
 * selected brand, category and grouping from the ShareOfShelfViewModel helper, and checks the
 * header's status against a running sync. setSelectedIndex keeps the helper's filterMode and the
 * local selectedIndex in step.
 */
package com.peldato.pplus2.inventory.viewmodel;

import android.app.Application;

import com.peldato.pplus2.sync.SyncServiceV2;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import app.inventory.list.ShareOfShelfViewModel;
import app.preferences.PreferenceStore;
import app.port.TimeProvider;

import androidx.lifecycle.AndroidViewModel;

public class ShareOfShelfTransactionViewModel extends AndroidViewModel {

    public Application application;
    public InventoryModuleDatabase database;
    public ShareOfShelfViewModel dataHelper;

    public final TimeProvider timeProvider;
    public final PreferenceStore dataStore;

    public Long cycleId = null;
    public long headerId = 0;
    public int selectedIndex = 0;
    public String filterText = "";
    public boolean dataChanged = false;
    /** The user name the screen was opened for (the paramUser extra). */
    public String user = null;

    public ShareOfShelfTransactionViewModel(
            Application application,
            final TimeProvider timeProvider,
            final PreferenceStore dataStore
    ) {
        super(application);

        this.application = application;
        database = InventoryModuleDatabase.getInstance(this.application);
        dataHelper = new ShareOfShelfViewModel(this.application);

        this.timeProvider = timeProvider;
        this.dataStore = dataStore;
    }

    public long getLimit() {
        // Returns the helper's selected brand id, despite the method's name.
        return dataHelper.getSelectedBrandId();
    }

    public long getSelectedCycleId() {
        Long catId = dataHelper.selectedCategoryId.getValue();

        // An unset category reads as 0.
        if (catId == null) {
            catId = 0L;
        }

        return catId;
    }

    public int getSelectedIndex() {
        return dataHelper.getGroupingType();
    }

    /**
     * A missing header is never locked. Otherwise the header is locked only while SyncServiceV2
     * runs and its status is 6, 2 or 14.
     */
    public boolean isLocked() {
        ShareOfShelfTransactionHeader header = InventoryModuleDatabase.getInstance(this.application)
                .getItemBarcodeDao().findById(headerId);
        if (header == null) {
            return false;
        }

        return SyncServiceV2.isRunning() && (
                header.getStatus() == 6 ||
                        header.getStatus() == 2 ||
                        header.getStatus() == 14
        );
    }

    public void setSelectedIndex(int selectedIndex) {
        // The helper's LiveData is updated first, through setValue, so this must be called on the
        // main thread.
        dataHelper.filterMode.setValue(selectedIndex);
        this.selectedIndex = selectedIndex;
    }
}
