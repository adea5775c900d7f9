package com.peldato.pplus2.inventory.viewmodel;

import android.app.Application;

import com.peldato.pplus2.sync.SyncServiceV2;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.list.TransactionItemViewModel;
import app.inventory.model.Category;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTransactionLine;
import app.inventory.model.InventoryTypeBase;
import app.data.ui.PeriodDetail;
import app.preferences.PreferenceStore;
import app.port.TimeProvider;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class PsmViewModel extends AndroidViewModel {

    public Application application;
    public InventoryModuleDatabase database;
    public TimeProvider timeProvider;
    public PreferenceStore dataStore;

    public boolean dataChanged = false;
    public String userId = null;
    public Long cycleId = null;
    public String storeCode = null;
    public TransactionItemViewModel pagingHelper;

    public long sessionId = 0;

    /*
     * The screen's listeners reach the paging helper as items (its products and position) and as
     * state (the cycle, date, owner and type they post); context is the application.
     */
    public final TransactionItemViewModel items;
    public final TransactionItemViewModel state;
    /** pagingHelper under the name the PSM screen reads. */
    public final TransactionItemViewModel itemSource;
    public final android.content.Context context;
    /** The paging helper's item code (the page title) and its line list, as the PSM screen observes them. */
    public final MessageData msgData;

    public static final class MessageData {
        public final androidx.lifecycle.LiveData<String> message;
        public final androidx.lifecycle.LiveData<java.util.List<app.data.ui.ExpiryEntry>> items;

        MessageData(TransactionItemViewModel helper) {
            message = helper.itemCode;
            items = helper.mediator;
        }
    }
    public MutableLiveData<String> messageData = new MutableLiveData<>();

    public MutableLiveData<String> titleData = new MutableLiveData<>();

    public MutableLiveData<Boolean> successData = new MutableLiveData<>();

    /*
     * The screen and its listeners reach the same three LiveData under these names: errors and
     * the dismissed message (messageData), the missing-reference alert whose dialog clears the
     * title (titleData), and the saved transaction that ends the screen (successData).
     */
    public final MutableLiveData<String> errorMessage = messageData;
    public final MutableLiveData<String> message = messageData;
    public final MutableLiveData<String> alertMessage = titleData;
    public final MutableLiveData<String> missingReferenceMessage = titleData;
    public final MutableLiveData<Boolean> transactionSaved = successData;
    public final MutableLiveData<Boolean> finished = successData;

    public PsmViewModel(
            Application application,
            final TimeProvider timeProvider,
            final PreferenceStore dataStore
    ) {
        super(application);
        this.application = application;
        database = InventoryModuleDatabase.getInstance(this.application);

        pagingHelper = new TransactionItemViewModel(this.application, false);
        items = pagingHelper;
        state = pagingHelper;
        itemSource = pagingHelper;
        msgData = new MessageData(pagingHelper);
        context = application;

        this.timeProvider = timeProvider;
        this.dataStore = dataStore;
    }

    /**
     * These paging getters forward to pagingHelper values with different names, so map them by
     * their return line.
     */
    public long getPageStart() {
        return pagingHelper.getCurrentItemId();
    }

    public long getPageEnd() {
        return pagingHelper.getTypeId();
    }

    public long getPageSize() {
        return pagingHelper.getCategoryId();
    }

    public int getPageIndex() {
        return pagingHelper.getFilterType();
    }

    /**
     * Returns true as soon as one header for the store, cycle and session passes every check. A
     * header with an unknown type or a blocked child type is skipped; status 7 or a sync lock ends
     * with false. No headers gives false.
     */
    public boolean canPost() {
        List<Long> postedList = database.getInventoryTypeItemDao().getAllItemIds();

        List<InventoryTransaction> allPeriods = database.getTransactionTypeFormulaeDao().getHeadersByKey(
                storeCode, cycleId, sessionId
        );

        for (InventoryTransaction header : allPeriods) {
            InventoryTypeBase type = database.getInventoryTypeItemDao().getItemById(header.getTypeId());
            if (type == null) {
                continue;
            }

            if (type.getCarryoverFromId() != null && type.getIsEditable() == 0) {
                continue;
            }

            if (header.getStatus() == 7) {
                return false;
            }

            // isSyncLocked checks every header in the session, so a lock on any one of them
            // refuses posting here.
            boolean areSyncedItemsLocked = isSyncLocked();
            if (areSyncedItemsLocked) {
                return false;
            }

            int accessLvl = database.getSettingsDao().getIntSetting(
                    "INVENTORY_POST_RANGE", 7
            );
            boolean exists = database.getTransactionHeaderDao().existsFor(
                    header.getOwnerId(), header.getCycleId()
            );
            boolean isValid = database.getCycleDao().isRecentCycle(header.getCycleId(), accessLvl, 2);

            if (isValid && (!exists || (postedList.size() == 0))) {
                return true;
            }
        }

        return false;
    }

    public boolean isSyncLocked() {
        List<InventoryTransaction> allPeriods = database.getTransactionTypeFormulaeDao().getHeadersByKey(
                storeCode, cycleId, sessionId
        );

        for (InventoryTransaction transaction : allPeriods) {
            boolean areSyncedItemsLocked = SyncServiceV2.isRunning() && (
                    transaction.getStatus() == 6 ||
                            transaction.getStatus() == 2 ||
                            transaction.getStatus() == 14
            );

            if (areSyncedItemsLocked) {
                return true;
            }
        }

        return false;
    }

    /**
     * An unknown entry id is ignored. The Z in the timestamp pattern is a quoted literal.
     */
    public void updateItem(PeriodDetail info) {
        InventoryTransactionLine item2 = database.getTransactionTypeFormulaeDao().getEntry(info.id);

        if (item2 == null) {
            return;
        }

        item2.setModifiedBy(userId);
        item2.setModifiedDateTime(
                timeProvider.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        );

        item2.setQuantity(info.quantity);

        database.getTransactionTypeFormulaeDao().upsertAndReturnId(item2);
        // After the save, the item's batch is updated with 0 for this session and cycle.
        database.getTransactionTypeFormulaeDao().updateNegativeComputedForItem(
                0, item2.getItemId(), sessionId, cycleId
        );

        dataChanged = true;
    }

    /**
     * Acts only on page index 4. It reloads the items and reselects the previous current item by
     * its item id, falling back to the first row. An empty list leaves selectedIndex as it was.
     */
    public void restoreSelection() {
        if (getPageIndex() != 4) {
            return;
        }

        final TransactionItemViewModel viewModel1 = pagingHelper;

        // This is read before the reload, so the match uses the selection from before the reload.
        long itemId = viewModel1.getCurrentItemId();
        viewModel1.loadItems(
                viewModel1.getCycleId(), viewModel1.getTypeId(), viewModel1.getCategoryId(),
                viewModel1.getOwnerId(), viewModel1.getFilterType()
        );

        if (viewModel1.scannedItems.size() > 0) {
            boolean isFound = false;

            for (int i = 0; i < viewModel1.scannedItems.size(); i++) {
                long cachedId = viewModel1.scannedItems.get(i).getId();
                if (cachedId == itemId) {
                    viewModel1.selectedIndex = i;
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                viewModel1.selectedIndex = 0;
            }
        }
    }

    /**
     * A negative option or a null category does nothing. The ids that match the search text,
     * owner, option and cycle get the category, the timestamp and the user, and then the page is
     * refreshed.
     */
    public void assignItems(long selectedOption, Category optionItem) {
        if (selectedOption < 0 || optionItem == null) {
            return;
        }

        Long ownerId = pagingHelper.getOwnerId();

        String query = pagingHelper.getSearchText();
        long categoryId = pagingHelper.getCycleId();

        String timeStamp = timeProvider.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long[] checkedIds = database.getTransactionTypeFormulaeDao().getIdsByCode(
                query, ownerId, selectedOption, categoryId
        );
        database.getTransactionTypeFormulaeDao().setZeroQuantityWithReason(checkedIds, optionItem.getId(), timeStamp, userId);
        pagingHelper.refresh();
    }

    /**
     * A negative id does nothing. The matching ids get new codes stamped with the time and user,
     * and then the page is refreshed.
     */
    public void deleteItems(long selectedId) {
        if (selectedId < 0) {
            return;
        }

        Long ownerId = pagingHelper.getOwnerId();
        String query = pagingHelper.getSearchText();
        long categoryId = pagingHelper.getCycleId();

        String timeStamp = timeProvider.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long[] checkedIds = database.getTransactionTypeFormulaeDao().getIdsByCode(
                query, ownerId, selectedId, categoryId
        );
        database.getTransactionTypeFormulaeDao().clearQuantities(checkedIds, timeStamp, userId);
        pagingHelper.refresh();
    }

    /** A line edited on the item quantity screen is saved like a PSM line (updateItem). */
    public void onItemChanged(PeriodDetail item) {
        updateItem(item);
    }

    /**
     * Shows one item on the item quantity screen: the paging helper selects it, which looks up its
     * code and reloads its lines for the helper's owner and cycle.
     */
    public void loadItem(long itemId) {
        pagingHelper.selectItem(itemId);
    }

    /** The list filter (show all, owned, competitor, incomplete, answered, empty UOMs ...). */
    public int getFilterMode() {
        return pagingHelper.getFilterType();
    }
}
