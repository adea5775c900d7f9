/*
 * Backs the inventory transaction screen. The screen sets headerId, ownerId and inventoryTypeId,
 * and the list filters live as LiveData in the InventoryViewModel2 helper; getters read them and
 * return 0 when unset. Posting and delete rules query the Room InventoryModuleDatabase through its
 * DAOs. getCycleId and getTransactionDate run raw SQL through RoomSQLiteQuery on the header DAO's
 * database. saveTransaction and saveItem write lines and raise dataChanged. updateTypesFromFormula
 * follows the formula graph from inventoryTypeId and records, for this header, which lines count
 * as negative or non-negative relatives.
 */
package com.peldato.pplus2.inventory.viewmodel;

import android.app.Application;
import android.database.Cursor;

import com.peldato.pplus2.sync.SyncServiceV2;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.DateUtils2;
import app.data.dao.InventoryCountRepository;
import app.data.dao.InventoryFormulaDao;
import app.data.dao.TransactionDaoImpl;
import app.data.dao.TransactionHeaderDao;
import app.inventory.list.InventoryViewModel2;
import app.inventory.model.Category;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTransactionLine;
import app.inventory.model.InventoryTypeBase;
import app.inventory.model.ShelfRule;
import androidx.lifecycle.MutableLiveData;
import app.data.ui.HeaderSource;
import app.data.ui.PeriodGroup;
import app.data.ui.TransactionTotal;
import app.port.TimeProvider;

import androidx.lifecycle.AndroidViewModel;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import app.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class InventoryTransactionViewModel extends AndroidViewModel {

    public Application application;
    public InventoryModuleDatabase database;
    public InventoryViewModel2 dataHelper;
    public TimeProvider timeProvider;

    /**
     * Row id of the transaction header that most queries here key on; 0 until the screen sets it.
     */
    public long headerId = 0;
    public long ownerId = 0;
    public long inventoryTypeId = 0;
    public String comment = "";
    /**
     * Set to true by saveTransaction and by saveItem with isContinue; nothing in this class sets
     * it back to false.
     */
    public boolean dataChanged = false;
    /** PARAM user of the launching intent (the device user name). */
    public String user = null;
    /** dataHelper's list inputs under the names the screen's listeners set. */
    public final Filters filters;

    public InventoryTransactionViewModel(
            Application application,
            TimeProvider timeProvider
    ) {
        super(application);

        this.application = application;
        database = InventoryModuleDatabase.getInstance(this.application);
        dataHelper = new InventoryViewModel2(this.application);
        // Filters holds the helper's own LiveData objects, so a value set through filters is the
        // value the helper reads.
        filters = new Filters(dataHelper);

        this.timeProvider = timeProvider;
    }

    /**
     * Deletable when the header row is gone, or when no available item ids exist for this header,
     * owner and cycle.
     */
    public boolean isDeletable() {
        Long cycleId;
        InventoryTransaction header = database.getTransactionHeaderDao().getById(headerId);

        if (header == null) {
            return true;
        }

        if (header.getCycleId() != null) {
            cycleId = header.getCycleId();
        } else {
            cycleId = null;
        }

        // For example, an empty array means nothing is available for the header, so it may be
        // deleted.
        long[] items = database.getTransactionTypeFormulaeDao().getAvailableItemIds(headerId, ownerId, cycleId);
        return (items.length == 0);
    }

    /**
     * Returns the cycle's ShelfRule for the header, or null when the header does not exist.
     */
    public ShelfRule loadHeader() {
        InventoryTransaction header = database.getTransactionTypeFormulaeDao().getHeader(headerId);

        if (header == null) {
            return null;
        }

        ShelfRule timeSlot = database.getCycleDao().findByRef(header.getCycleId());
        if (timeSlot == null) {
            // Fallback when the cycle reference finds no row: a rule whose start and end are both
            // the transaction date, built with 1 as its third argument.
            timeSlot = new ShelfRule(getTransactionDate(), getTransactionDate(), 1);
        }

        return timeSlot;
    }

    public long getSelectedHeaderId() {
        long id = 0;
        // Reads the helper's brandId, so the "selected header" is the brand filter; null gives 0.
        Long lng = dataHelper.brandId.getValue();
        if (lng != null) {
            id = lng;
        }

        return id;
    }

    public long getSelectedTermId() {
        // Boxed on purpose; it is unboxed on return, and a null LiveData value still gives 0.
        Long id = 0L;
        Long lng = dataHelper.categoryId.getValue();
        if (lng != null) {
            id = lng;
        }

        return id;
    }

    public int getSelectedStatus() {
        int status = 0;
        Integer val = dataHelper.filterType.getValue();

        if (val != null) {
            status = val;
        }

        return status;
    }

    /**
     * Uses the helper's selectedHeaderId, not this.headerId. Returns that header's cycle_id, or
     * null when there is no row or the column is NULL.
     */
    public Long getCycleId() {
        TransactionHeaderDao dao = database.getTransactionHeaderDao();
        long selectedCategoryId = 0;
        Long lng = dataHelper.selectedHeaderId.getValue();

        if (lng != null) {
            selectedCategoryId = lng;
        }

        // Relies on the DAO being a TransactionDaoImpl to reach its db; any other implementation
        // throws ClassCastException.
        TransactionDaoImpl daoImpl = (TransactionDaoImpl) dao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT cycle_id FROM transaction_headers WHERE id = ?", 1);
        query.bindLong(1, selectedCategoryId);
        // Room check that this blocking query is not running inside a suspending transaction.
        daoImpl.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(daoImpl.db, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            // Closing the cursor and releasing the query back to Room's pool happen even when
            // reading throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Date string of this.headerId's header, or null when there is no such row.
     */
    public String getTransactionDate() {
        TransactionDaoImpl daoImpl = (TransactionDaoImpl) database.getTransactionHeaderDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT date FROM transaction_headers WHERE id = ?", 1);
        query.bindLong(1, headerId);
        daoImpl.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(daoImpl.db, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public List<PeriodGroup> getItems() {
        // Falls back to an empty list, so callers never get null.
        List<PeriodGroup> items = dataHelper.items.getValue();

        if (items == null) {
            items = new ArrayList<>();
        }

        return items;
    }

    public boolean isEnabled() {
        return DateUtils2.isDisplayAllItems(this.application, inventoryTypeId);
    }

    /**
     * Checks run in order, and the first failure returns false. The checks are: the header exists,
     * its type exists, the type is not a non-editable carryover, the status is not 7, and the
     * header is not sync-locked (sync running with status 6, 2 or 14). Then the cycle must be
     * recent for the post range. Finally, either no header may exist for the owner and cycle, or
     * there must be no item ids.
     */
    public boolean canPost() {
        InventoryTransaction header = database.getTransactionTypeFormulaeDao().getHeader(headerId);

        if (header == null) {
            return false;
        }

        InventoryTypeBase type = database.getInventoryTypeItemDao().getItemById(header.getTypeId());
        if (type == null) {
            return false;
        }

        if (type.getCarryoverFromId() != null && type.getIsEditable() == 0) {
            return false;
        }

        if (header.getStatus() == 7) {
            return false;
        }

        InventoryTransaction header2 = database.getTransactionTypeFormulaeDao().getHeader(headerId);
        boolean hasReachedPostLimit = header2 != null && SyncServiceV2.isRunning() && (
                header2.getStatus() == 6 ||
                        header2.getStatus() == 2 ||
                        header2.getStatus() == 14
        );

        if (hasReachedPostLimit) {
            return false;
        }

        // Post range setting, defaulting to 7 when unset.
        int accessLvl = database.getSettingsDao().getIntSetting(
                "INVENTORY_POST_RANGE", 7
        );
        List<Long> items = database.getInventoryTypeItemDao().getAllItemIds();
        boolean exists = database.getTransactionHeaderDao().existsFor(
                header.getOwnerId(), header.getCycleId()
        );
        boolean isValid = database.getCycleDao().isRecentCycle(header.getCycleId(), accessLvl, 2);

        // For example, isValid with exists true and 3 item ids gives false; isValid with exists
        // false gives true.
        return (isValid && (!exists || (items.size() == 0)));
    }

    /**
     * A null transaction skips every write but still raises dataChanged.
     */
    public void saveTransaction(Category category, PeriodGroup transaction) {
        if (transaction != null) {
            // Bulk insert items with zero quantity
            ArrayList<InventoryTransactionLine> bulkItems = new ArrayList<>();
            // Stores the category id in amount and its description in reasonDescription before the
            // lines are built from the transaction.
            transaction.amount = category.getId();
            transaction.reasonDescription = category.getDescription();

            for (HeaderSource sru : transaction.items) {
                // Zeroes each source entry in place, so the caller's PeriodGroup also ends up with
                // zero quantities.
                sru.quantity = 0.0;
                InventoryTransactionLine item = InventoryTransactionLine.create(transaction, sru);
                bulkItems.add(item);
            }

            // All lines go in one batch; rows with matching keys are replaced.
            database.getTransactionTypeFormulaeDao().batchInsertOrReplace(bulkItems);

            // Runs after the batch, keyed by category id and the transaction's id and key.
            database.getTransactionTypeFormulaeDao().updateOneQuantity(
                    category.getId(), transaction.id, transaction.key
            );
        }
        dataChanged = true;
    }

    public void updateTypesFromFormula() {
        InventoryFormulaDao formulaDao = database.getInventoryFormulaDao();
        InventoryCountRepository dao = database.getTransactionTypeFormulaeDao();

        // This is a recursive CTE. It starts with the behavior 0 or 1 formulas for inventoryTypeId,
        // then repeatedly follows each type_id to formulas whose term_type_id equals it. DISTINCT
        // collapses types that are reached by more than one path.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        WITH formula AS (\n        SELECT formula_start.* FROM inventory_type_formulae formula_start\n        WHERE formula_start.behavior IN (0,1)\n        AND term_type_id = ?\n        \n        UNION\n        \n        SELECT parent.*\n        FROM inventory_type_formulae parent\n        JOIN formula ON formula.type_id = parent.term_type_id\n        WHERE parent.behavior IN (0,1)\n    )\n    SELECT DISTINCT type_id FROM formula\n    ",
                1);
        query.bindLong(1, inventoryTypeId);
        formulaDao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(formulaDao.db, query, false, null);
        long[] formulaTypeIds;
        try {
            // The array is sized from the cursor's row count, so the loop fills exactly every
            // slot.
            formulaTypeIds = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                formulaTypeIds[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Formula-reached types are followed by the types that allow negatives; the two arrays are
        // appended without removing repeats.
        long[] typeIds = AppUtils.concatLongArrays(formulaTypeIds, formulaDao.getNegativeAllowedTypeIds());

        if (typeIds.length == 0) {
            // With no types at all, the header's negative-computed flag is set to 0 and nothing
            // else is written.
            dao.updateNegativeComputed(0, headerId);
            return;
        }

        // One cycle, from the helper's selected header, is used for every type.
        Long cycleId = getCycleId();

        for (long typeId : typeIds) {
            List<Long> posItems = new ArrayList<>();
            List<Long> negItems = new ArrayList<>();

            List<TransactionTotal> data = formulaDao.getItemValues(typeId, cycleId, ownerId);

            for (TransactionTotal item : data) {
                // Raw bits are negative exactly when the sign bit is set, so -0.0 counts as negative
                long value = Double.doubleToRawLongBits(item.getTotalPrice());

                // For example, 5.0 has the sign bit clear, so its bits are a positive long and it
                // goes to posItems. -2.5 has the sign bit set, so it is a negative long and goes
                // to negItems.
                if (value > 0.0 || value == 0.0) {
                    posItems.add(item.getTransactionId());
                } else {
                    negItems.add(item.getTransactionId());
                }
            }

            if (negItems.size() > 0) {
                // Negative lines are tracked with flag 1, and before the non-negative ones; each
                // empty list skips its call.
                dao.trackRelatives(1, (negItems.toArray(new Long[0])), headerId);
            }

            if (posItems.size() > 0) {
                dao.trackRelatives(0, (posItems.toArray(new Long[0])), headerId);
            }
        }
    }

    public void saveItem(InventoryTransactionLine item, boolean isContinue) {
        // Always upserts; only a continue save marks the data as changed.
        database.getTransactionTypeFormulaeDao().upsertAndReturnId(item);
        if (isContinue) {
            dataChanged = true;
        }
    }

    /** The brand, category and status filters of the detail list; 0 when unset (any). */
    public long getBrandFilter() {
        return getSelectedHeaderId();
    }

    public long getCategoryFilter() {
        return getSelectedTermId();
    }

    public int getStatusFilter() {
        return getSelectedStatus();
    }

    /** The cycle of the transaction (see loadHeader). */
    public ShelfRule getCycle() {
        return loadHeader();
    }

    /**
     * The list inputs of dataHelper: the header whose details are listed, the owner, and the
     * category (labelId) and brand (refId) chosen in the filter dialogs.
     */
    public static final class Filters {
        public final MutableLiveData<Long> headerId;
        public final MutableLiveData<Long> ownerId;
        public final MutableLiveData<Long> labelId;
        public final MutableLiveData<Long> refId;

        public Filters(InventoryViewModel2 dataHelper) {
            headerId = dataHelper.selectedHeaderId;
            // The owner input is the helper's headerId LiveData, and the header input is its
            // selectedHeaderId.
            ownerId = dataHelper.headerId;
            labelId = dataHelper.categoryId;
            refId = dataHelper.brandId;
        }
    }
}
