/*
 * Backs the near-expiry transaction screen. Fields the screen sets (headerId, filter, sortMode,
 * brandId, categoryId) feed loadItems, and header lookups by headerId decide posting, sync locking
 * and the cycle shown. Settings come from the settings DAO or StringUtils.queryInventoryCount,
 * each with a default when unset.
 */
package com.peldato.pplus2.inventory.viewmodel;

import android.app.Application;

import com.peldato.pplus2.sync.SyncServiceV2;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.util3.StringUtils;
import app.inventory.model.ShelfRule;
import app.inventory.model.TransactionHeader;
import app.data.ui.CycleItemGroup;
import app.data.ui.ItemGroup;
import app.preferences.PreferenceStore;
import app.port.TimeProvider;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

public class NearExpiryTransactionViewModel extends AndroidViewModel {

    public Application application;
    public InventoryModuleDatabase database;
    public final TimeProvider timeProvider;
    public final PreferenceStore dataStore;

    public long headerId = 0;
    public long locationId = 0;
    public String user = "";
    public boolean dataChanged = false;
    /**
     * Starts empty; each loadItems call swaps in a new list instead of changing this one.
     */
    public List<ItemGroup> items = new ArrayList<>();
    public List<CycleItemGroup> extraItems = new ArrayList<>();
    public String filter = "";
    public boolean quantityZeroed = false;
    public int sortMode = 0;
    public long brandId = 0;
    public long categoryId = 0;
    /** The application, as the loader hands it to the DAOs and settings. */
    public final android.content.Context context;

    public NearExpiryTransactionViewModel(
            Application application,
            final TimeProvider timeProvider,
            final PreferenceStore dataStore
    ) {
        super(application);

        this.application = application;
        context = application;
        database = InventoryModuleDatabase.getInstance(this.application);

        this.timeProvider = timeProvider;
        this.dataStore = dataStore;
    }

    /**
     * Replaces the whole list with a fresh query result for the current filter, sort, brand and
     * category.
     */
    public void loadItems() {
        items = database.getNearExpiryDao().loadItemsForCycle(
                this.application, headerId, filter, sortMode, brandId, categoryId
        );
    }

    public ShelfRule getHeader() {
        TransactionHeader header = database.getNearExpiryTransactionDao().getById(headerId);
        ShelfRule category;

        // No header row gives null before any cycle lookup.
        if (header == null) {
            return null;
        }

        category = database.getCycleDao().findByRef(header.getCycleId());

        return category;
    }

    public int getStockCount() {
        // Returns the header's status. It expects a header row for headerId, because the lookup
        // result is used without a null check.
        return InventoryModuleDatabase.getInstance(this.application).getTransactionNearExpiryHeaderDao().getById(headerId).getStatus();
    }

    public int getDecimalPlaces() {
        // Decimal places to show, 0 when the setting is absent.
        return StringUtils.queryInventoryCount(
                this.application, "NEAR_EXPIRY_DECIMAL_PLACE_NUM", 0
        );
    }

    /**
     * Returns false for a missing header, status 7 or a sync lock. Otherwise the cycle must be
     * active within the post range, and the header must either have no owner/cycle mapping or have
     * edit mode on.
     */
    public boolean canPost() {
        TransactionHeader header = InventoryModuleDatabase.getInstance(this.application).getNearExpiryTransactionDao().getById(headerId);
        if (header == null) {
            return false;
        }

        if (header.getStatus() == 7) {
            return false;
        }

        boolean areSyncedItemsLocked = isSyncLocked();
        if (areSyncedItemsLocked) {
            return false;
        }

        int accessLvl = database.getSettingsDao().getIntSetting(
                "NEAR_EXPIRY_POST_RANGE", 7
        );

        // Edit mode is on when the data-handling setting is 0, which is also its default. With
        // edit mode on, an existing mapping does not block posting.
        boolean isEditModeOn = database.getSettingsDao().getIntSetting(
                "NEAR_EXPIRY_DATA_HANDLING", 0
        ) == 0;
        boolean hasCycle = database.getTransactionNearExpiryHeaderDao().hasMapping(
                header.getOwnerId(), header.getCycleId()
        );

        boolean hasAccess = database.getNearExpiryDao().isCycleActive(headerId, accessLvl);

        // For example, hasAccess with hasCycle true and handling set to 1 gives false; with
        // handling 0 it gives true.
        return (hasAccess && (!hasCycle || isEditModeOn));
    }

    public boolean isSyncLocked() {
        TransactionHeader transaction = InventoryModuleDatabase.getInstance(this.application)
                .getNearExpiryTransactionDao().getById(headerId);
        if (transaction == null) {
            return false;
        }

        // Locked only while SyncServiceV2 is running and the status is 6, 2 or 14. A missing
        // header is never locked.
        return SyncServiceV2.isRunning() && (
                transaction.getStatus() == 6 ||
                        transaction.getStatus() == 2 ||
                        transaction.getStatus() == 14
        );
    }

    public boolean isSetQuantityToZero() {
        // True only when the setting is exactly 1; the default 0 gives false.
        return StringUtils.queryInventoryCount(
                this.application, "NEAR_EXPIRY_SET_QUANTITY_TO_ZERO", 0
        ) == 1;
    }
}
