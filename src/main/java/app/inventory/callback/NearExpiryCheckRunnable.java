/*
 * Decides what happens when a new near-expiry transaction is requested: show a message, let the
 * user choose a cycle, or insert a transaction now. It counts the owner's active item mappings and
 * the items from getByCycle, looks for a transaction with status 1 or 5, then settles on one
 * cycle, either the only backdatable one in range or the current one. The outcome (message,
 * whether to choose a cycle, new transaction id) is posted to the main looper as a
 * ShowCycleChooserTask for the UI to act on.
 */
package app.inventory.callback;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.ItemOwnerMappingDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.inventory.model.ShelfRule;

import java.util.List;

public final class NearExpiryCheckRunnable implements Runnable {
    public final NearExpiryListFragment fragment;

    public NearExpiryCheckRunnable(NearExpiryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NearExpiryListFragment fragment = this.fragment;
        ItemOwnerMappingDao mappingDao = (ItemOwnerMappingDao) InventoryModuleDatabase.getInstance(fragment.context).getItemOwnerMappingDao();
        long ownerId = fragment.ownerId;
        ItemOwnerMappingDao mappingDaoImpl = mappingDao;
        boolean multipleCycles = true;
        // A hand-built Room query with one bind slot; it is released after the cursor closes so
        // the pooled query object can be reused.
        androidx.room.RoomSQLiteQuery countQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM item_owner_mapping a WHERE a.owner_id = ? AND a.is_active = 1 ", 1);
        countQuery.bindLong(1, ownerId);
        mappingDaoImpl.db.assertNotSuspendingTransaction();
        ShelfRule cycle = null;
        boolean chooseCycle = false;
        Cursor cursor = androidx.room.util.DBUtil.query(mappingDaoImpl.db, countQuery, false, null);
        int mappedCount;
        try {
            // An empty cursor counts as zero mapped items.
            mappedCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            countQuery.release();
        }
        // Only the size is used; the list itself is dropped.
        int uomCount = InventoryModuleDatabase.getInstance(fragment.context).getInventoryItemDao().getByCycle(fragment.ownerId).size();
        long currentOwnerId = fragment.ownerId;
        String message;
        // Checks run in this order and the first that fails sets the message, e.g. owner 0 reports
        // no store selected even if nothing is mapped either.
        if (currentOwnerId == 0L) {
            message = fragment.getString(R.string.no_store_selected);
        } else if (mappedCount == 0) {
            message = fragment.getString(R.string.store_has_no_mapped_products);
        } else if (uomCount == 0) {
            message = fragment.getString(R.string.items_has_no_uom);
        } else {
            TransactionNearExpiryHeaderDaoImpl transactionDao = (TransactionNearExpiryHeaderDaoImpl) InventoryModuleDatabase
                    .getInstance(fragment.context).getTransactionNearExpiryHeaderDao();
            androidx.room.RoomSQLiteQuery openQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE owner_id = ? AND (status = 1 OR status = 5)",
                    1);
            openQuery.bindLong(1, currentOwnerId);
            transactionDao.database.assertNotSuspendingTransaction();
            Cursor openCursor = androidx.room.util.DBUtil.query(transactionDao.database, openQuery, false, null);
            boolean hasOpenTransaction;
            try {
                // An open transaction is found when the first row's first column is non-zero; no
                // rows means none is open.
                hasOpenTransaction = openCursor.moveToFirst() && openCursor.getInt(0) != 0;
            } finally {
                openCursor.close();
                openQuery.release();
            }
            if (hasOpenTransaction) {
                message = fragment.getString(R.string.mark_all_as_done);
            } else {
                message = null;
            }
        }
        long transactionId;
        // Cycle selection runs only when every earlier check passed.
        if (message == null) {
            if (fragment.isBackdateAllowed()) {
                List<ShelfRule> cycles = InventoryModuleDatabase.getInstance(fragment.context).getCycleDao()
                        .getByModuleAndStatus(InventoryModuleDatabase.getInstance(fragment.context).getSettingsDao()
                                .getIntSetting("NEAR_EXPIRY_BACKDATE_RANGE", 7), 3);
                // Zero cycles gives an error, exactly one is used directly, and two or more leave
                // multipleCycles true so the user must pick, e.g. three cycles set chooseCycle and
                // skip insertion.
                if (cycles.isEmpty()) {
                    message = fragment.getString(R.string.no_cycles_in_range);
                    multipleCycles = false;
                } else if (cycles.size() == 1) {
                    cycle = cycles.get(0);
                    multipleCycles = false;
                }
                chooseCycle = multipleCycles;
            } else {
                cycle = InventoryModuleDatabase.getInstance(fragment.context).getCycleDao().getCurrentByModule(3);
                if (cycle == null) {
                    message = fragment.getString(R.string.date_not_in_cycle);
                }
            }
            // cycle is non-null here, since each path that leaves it null also sets a message or
            // chooseCycle.
            if (!chooseCycle && message == null) {
                message = fragment.validateCycle(cycle);
                if (message == null) {
                    // The insert happens on this thread, so the new id is known before the UI task
                    // runs; every other branch passes 0.
                    transactionId = fragment.insertTransaction(cycle.getId());
                } else {
                    transactionId = 0L;
                }
            } else {
                transactionId = 0L;
            }
        } else {
            transactionId = 0L;
            // A failed earlier check overrides any cycle choice.
            chooseCycle = false;
        }
        // All three results travel to the UI thread in one task.
        new Handler(Looper.getMainLooper()).post(new ShowCycleChooserTask(fragment, message, false, chooseCycle,
                transactionId));
    }
}
