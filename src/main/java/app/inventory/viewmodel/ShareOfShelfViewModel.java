package app.inventory.viewmodel;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.attendance.model.Location;
import app.inventory.dao.ShareOfShelfHolder;
import app.inventory.model.ShelfRule;
import app.util.result.Outcome;

/**
 * The share of shelf list of the selected store (ShareOfShelfMainFragment). MainActivity posts the
 * store into filter.storeId; the holder swaps the header query whenever it changes. Adding a
 * transaction validates a cycle (validateCycle) and inserts a draft header (addTransaction).
 */
public class ShareOfShelfViewModel extends AndroidViewModel {
    public final ShareOfShelfHolder holder;
    public final InventoryModuleDatabase database;
    /** MainActivity posts the selected store here. */
    public final Filter filter;
    /** The selected store as a plain value, for the checks that run off the main thread. */
    public final StoreSelection storeSelection;
    public final MediatorLiveData<List<ShareOfShelfTransactionHeader>> transactions;
    /** Set when several cycles may be chosen; the fragment then shows the cycle dialog. */
    public final MutableLiveData<Boolean> showCycleDialog = new MutableLiveData<>();
    /** The cycles of the dialog, in the order it lists them (see loadCycles). */
    public List<ShelfRule> cycles = new ArrayList<>();
    /** USER_ID and USERNAME of the signed-in user, set by the fragment from its preferences. */
    public long userId = -1;
    public String userName = "";

    public ShareOfShelfViewModel(Application application) {
        super(application);
        holder = new ShareOfShelfHolder(application);
        database = holder.database;
        filter = new Filter(holder.selectedId);
        storeSelection = new StoreSelection(holder);
        transactions = holder.transactions;
    }

    /**
     * The owner the transaction screen is opened for: its callers pass it in the owner position of
     * ShareOfShelfTransactionActivity.newIntent, so it is the selected store.
     */
    public long getCurrentUserId() {
        return holder.getSelectedId();
    }

    /** Reads the cycles within the SOS backdate range (module 4); call off the main thread. */
    public void loadCycles() {
        int range = database.getSettingsDao().getIntSetting("SOS_BACKDATE_RANGE", 31);
        cycles = database.getCycleDao().getByModuleAndStatus(range, 4);
    }

    /**
     * The first failing check gives the result: a header of the store on this cycle, a header on a
     * later cycle, a previous cycle not approved while approval is on, no active SOS items mapped
     * to the store. Otherwise RESULT_OK.
     */
    public Outcome<String> validateCycle(ShelfRule cycle) {
        long ownerId = holder.getSelectedId();
        long cycleId = cycle.getId();
        String result;
        if (exists("SELECT COUNT(*) FROM transaction_share_of_shelf_header WHERE owner_id = ? AND cycle_id = ?", ownerId, cycleId)) {
            result = "RESULT_HAS_TRANSACTION";
        } else if (exists("SELECT COUNT(*) FROM transaction_share_of_shelf_header WHERE owner_id = ? AND cycle_id IN (SELECT id FROM cycles WHERE is_active = 1 AND start_date >= (SELECT end_date FROM cycles WHERE id = ?))", ownerId, cycleId)) {
            result = "RESULT_HAS_TRANSACTION_AFTER";
        } else if (database.getSettingsDao().getIntSetting("HAS_APPROVAL", 0) == 1
                && exists("SELECT COUNT(*) FROM transaction_share_of_shelf_header WHERE owner_id = ?", ownerId)
                && !exists("SELECT COUNT(*) FROM transaction_share_of_shelf_header WHERE owner_id = ? AND status = 7 AND cycle_id = (SELECT id FROM cycles WHERE is_active = 1 AND for_sos = 1 AND start_date < (SELECT start_date FROM cycles WHERE id = ?) ORDER BY start_date DESC LIMIT 1)", ownerId, cycleId)) {
            result = "RESULT_HAS_APPROVED_PREVIOUS_TRANSACTION";
        } else if (!exists("SELECT COUNT(*) FROM item_owner_mapping WHERE owner_id = ? AND is_active = 1 AND for_sos = 1", ownerId)) {
            result = "RESULT_HAS_ITEMS_TO_ADD";
        } else {
            result = "RESULT_OK";
        }
        return new Outcome.OutcomeSuccess<>(result);
    }

    /**
     * Inserts a draft header (status 1) of the selected store on the cycle and returns its id, or
     * -1 when the insert fails. location may be null; the address and coordinates then stay null.
     */
    public long addTransaction(ShelfRule cycle, Location location, String fullName) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        SupportSQLiteStatement stmt = database.compileStatement(
                "INSERT INTO transaction_share_of_shelf_header (user_id, cycle_id, owner_id, device_modified_by, device_modified_datetime, device_created_datetime, version, module_id, modified_by, modified_datetime, status, start_location, start_latitude, start_longitude, updated_by, message_read, created_by) VALUES (?,?,?,?,?,?,0,0,?,?,1,?,?,?,?,1,?)");
        try {
            stmt.bindLong(1, userId);
            stmt.bindLong(2, cycle.getId());
            stmt.bindLong(3, holder.getSelectedId());
            bindText(stmt, 4, userName);
            stmt.bindString(5, now);
            stmt.bindString(6, now);
            bindText(stmt, 7, fullName);
            stmt.bindString(8, now);
            if (location == null) {
                stmt.bindNull(9);
                stmt.bindNull(10);
                stmt.bindNull(11);
            } else {
                bindText(stmt, 9, location.getAddress());
                stmt.bindDouble(10, location.getLatitude());
                stmt.bindDouble(11, location.getLongitude());
            }
            bindText(stmt, 12, fullName);
            bindText(stmt, 13, userName);
            return stmt.executeInsert();
        } catch (RuntimeException e) {
            return -1L;
        }
    }

    /** Whether the header came from the server (status 7): such a header opens only with details. */
    public boolean transactionExists(long transactionId) {
        return exists("SELECT COUNT(*) FROM transaction_share_of_shelf_header WHERE id = ? AND status = 7", transactionId);
    }

    public boolean hasDetails(long transactionId) {
        return exists("SELECT COUNT(*) FROM transaction_share_of_shelf_details WHERE header_id = ?", transactionId);
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /** True when the count query's first column is non-zero. */
    private boolean exists(String sql, long... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            query.bindLong(i + 1, args[i]);
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** The store filter of the list. */
    public static final class Filter {
        public final MutableLiveData<Long> storeId;

        public Filter(MutableLiveData<Long> storeId) {
            this.storeId = storeId;
        }
    }

    /** The selected store read as a value; 0 when none is selected. */
    public static final class StoreSelection {
        public final ShareOfShelfHolder holder;

        public StoreSelection(ShareOfShelfHolder holder) {
            this.holder = holder;
        }

        public long getStoreId() {
            return holder.getSelectedId();
        }
    }
}
