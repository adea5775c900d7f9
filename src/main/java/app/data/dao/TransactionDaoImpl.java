/*
 * Reads and writes inventory transaction headers in transaction_headers and their lines in
 * transaction_details, all through one RoomDatabase. The constructor builds the insert adapters
 * and the shared UPDATE statements once. The methods then acquire a statement or query, bind it,
 * run it inside a database transaction and release it in a finally block. sync wraps
 * saveTransactions in an outer transaction, so the many inner begin/end pairs nest and the whole
 * merge commits or rolls back as one. saveTransactions matches incoming DetailedTransaction
 * objects against stored rows, rewrites the statuses of related headers, and writes the collected
 * lines before the updated headers. The remaining methods look headers up by id, filter or status,
 * or return LiveData views that Room re-runs when the tables change.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;

import android.content.Context;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.inventory.model.DetailedTransaction;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTransactionLine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every query method here follows one pattern: acquire a pooled RoomSQLiteQuery, bind its
 * placeholders, open a cursor, map columns by name, then close the cursor and release the query in
 * finally. Write methods assert that no coroutine transaction is active, then pair
 * beginTransaction with endTransaction, so an exception before setTransactionSuccessful rolls the
 * write back.
 */
public final class TransactionDaoImpl extends TransactionHeaderDao {
    /**
     * Every adapter and statement below is bound to this database, and every transaction opened in
     * this class is opened on it.
     */
    public final RoomDatabase db;
    /**
     * INSERT OR IGNORE adapter for headers: when an insert would conflict with a stored key,
     * SQLite skips it and keeps the stored row. Its bind fills the 26 placeholders in exactly the
     * column order of its query, so adding a column means changing the bind and the query
     * together.
     */
    public final EntityInsertionAdapter<InventoryTransaction> headerInsertIgnoreAdapter;
    /**
     * INSERT OR REPLACE adapter for headers: on a key conflict the stored row is deleted and the
     * new one inserted, so every column takes the new values. replaceHeader, insertAllIgnore,
     * saveAll, upsertAll and upsertAndReturnId all write through it.
     */
    public final EntityInsertionAdapter<InventoryTransaction> headerInsertReplaceAdapter;
    /**
     * INSERT OR REPLACE adapter for lines, used by saveTransactions to write every collected line
     * in one batch; its query passes the id through nullif, so an id of 0 reaches the table as
     * NULL.
     */
    public final EntityInsertionAdapter<InventoryTransactionLine> detailInsertReplaceAdapter;
    /**
     * Handed out through getMarkMessagesReadStatement; its two placeholders are the owner id, then
     * the user id whose own headers are excluded.
     */
    public final SharedSQLiteStatement markMessagesReadQuery;
    /**
     * Placeholders are the new reference number, then the header id; an id with no row updates
     * nothing.
     */
    public final SharedSQLiteStatement updateReferenceNumberQuery;
    /**
     * Run by updateStatus; placeholders are the status, then the header id.
     */
    public final SharedSQLiteStatement updateHeaderStatusAndReplaceQuery;
    /**
     * Run on the new-header path of saveTransactions; placeholders are owner, cycle, then user.
     */
    public final SharedSQLiteStatement updateOwnerCycleStatusQuery;
    /**
     * Run for status-0 items in saveTransactions; placeholders are cycle first, then owner, the
     * reverse of the owner-cycle update.
     */
    public final SharedSQLiteStatement updateStatusForCycleQuery;
    /**
     * Run on the new-header path of saveTransactions before the owner-cycle update; placeholders
     * are the reference cycle id, then the owner id.
     */
    public final SharedSQLiteStatement updateInventoryCycleStatusQuery;
    /**
     * The database under the name the inventory coroutines read it by (__db).
     */
    public RoomDatabase get__db() {
        return db;
    }

    /**
     * The database under the name the swipe-to-delete check reads it by (database).
     */
    public RoomDatabase getDatabase() {
        return db;
    }

    /**
     * Builds every adapter and shared statement up front. A SharedSQLiteStatement hands out one
     * reused compiled statement per acquire and release pair, so each acquire below is matched by
     * a release in a finally block; otherwise later callers would get a freshly compiled statement
     * each time.
     */
    public TransactionDaoImpl(final RoomDatabase db) {
        super();
        this.db = db;
        // Wrapper-typed fields (Long, String, Double, Integer) are null-checked and bound as SQL
        // NULL. Fields bound without a check, such as type, owner, device version, version, module
        // and status, are written directly as numbers.
        this.headerInsertIgnoreAdapter = new EntityInsertionAdapter<InventoryTransaction>(db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final InventoryTransaction header) {
                // A null id binds NULL. saveTransactions relies on this: it clears the id before
                // replaceHeader, so the stored row gets an id from the table that replaceHeader
                // then returns.
                if (header.getId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindLong(1, header.getId());
                }
                if (header.getUserId() == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindLong(2, header.getUserId());
                }
                // The type id binds with no null check, so this column always receives a number.
                statement.bindLong(3, header.getInventoryTypeId());
                if (header.getReferenceNumber() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, header.getReferenceNumber());
                }
                if (header.getTransactionDate() == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, header.getTransactionDate());
                }
                if (header.getCycleId() == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindLong(6, header.getCycleId());
                }
                statement.bindLong(7, header.getOwnerId());
                if (header.getDeviceModifiedBy() == null) {
                    statement.bindNull(8);
                }
                else {
                    statement.bindString(8, header.getDeviceModifiedBy());
                }
                if (header.getDeviceModifiedDatetime() == null) {
                    statement.bindNull(9);
                }
                else {
                    statement.bindString(9, header.getDeviceModifiedDatetime());
                }
                if (header.getDeviceCreatedDatetime() == null) {
                    statement.bindNull(10);
                }
                else {
                    statement.bindString(10, header.getDeviceCreatedDatetime());
                }
                statement.bindLong(11, header.getDeviceVersion());
                if (header.getStartLocation() == null) {
                    statement.bindNull(12);
                }
                else {
                    statement.bindString(12, header.getStartLocation());
                }
                if (header.getStartLatitude() == null) {
                    statement.bindNull(13);
                }
                else {
                    statement.bindDouble(13, header.getStartLatitude());
                }
                if (header.getStartLongitude() == null) {
                    statement.bindNull(14);
                }
                else {
                    statement.bindDouble(14, header.getStartLongitude());
                }
                if (header.getEndLocation() == null) {
                    statement.bindNull(15);
                }
                else {
                    statement.bindString(15, header.getEndLocation());
                }
                if (header.getEndLatitude() == null) {
                    statement.bindNull(16);
                }
                else {
                    statement.bindDouble(16, header.getEndLatitude());
                }
                if (header.getEndLongitude() == null) {
                    statement.bindNull(17);
                }
                else {
                    statement.bindDouble(17, header.getEndLongitude());
                }
                if (header.getUpdatedBy() == null) {
                    statement.bindNull(18);
                }
                else {
                    statement.bindString(18, header.getUpdatedBy());
                }
                if (header.getMessageRead() == null) {
                    statement.bindNull(19);
                }
                else {
                    // message_read is stored as an integer; for example, an Integer 1 binds as 1
                    // and null binds as NULL, which the unread filters (message_read = 0 or = 1)
                    // never match.
                    statement.bindLong(19, header.getMessageRead().intValue());
                }
                if (header.getMessageReadDatetime() == null) {
                    statement.bindNull(20);
                }
                else {
                    statement.bindString(20, header.getMessageReadDatetime());
                }
                if (header.getCreatedBy() == null) {
                    statement.bindNull(21);
                }
                else {
                    statement.bindString(21, header.getCreatedBy());
                }
                statement.bindLong(22, header.getVersion());
                statement.bindLong(23, header.getModuleId());
                if (header.getModifiedBy() == null) {
                    statement.bindNull(24);
                }
                else {
                    statement.bindString(24, header.getModifiedBy());
                }
                if (header.getModifiedDateTime() == null) {
                    statement.bindNull(25);
                }
                else {
                    statement.bindString(25, header.getModifiedDateTime());
                }
                statement.bindLong(26, header.getStatus());
            }
            
            @Override
            public String createQuery() {
                // Column list and placeholders must stay the same length (26) and in the same
                // order as the bind positions above.
                return "INSERT OR IGNORE INTO `transaction_headers` (`id`,`user_id`,`type_id`,`reference_number`,`date`,`cycle_id`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`device_version`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same binding as the ignore adapter, position for position; only the conflict clause in
        // createQuery differs.
        this.headerInsertReplaceAdapter = new EntityInsertionAdapter<InventoryTransaction>(db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final InventoryTransaction header) {
                if (header.getId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindLong(1, header.getId());
                }
                if (header.getUserId() == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindLong(2, header.getUserId());
                }
                statement.bindLong(3, header.getInventoryTypeId());
                if (header.getReferenceNumber() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, header.getReferenceNumber());
                }
                if (header.getTransactionDate() == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, header.getTransactionDate());
                }
                if (header.getCycleId() == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindLong(6, header.getCycleId());
                }
                statement.bindLong(7, header.getOwnerId());
                if (header.getDeviceModifiedBy() == null) {
                    statement.bindNull(8);
                }
                else {
                    statement.bindString(8, header.getDeviceModifiedBy());
                }
                if (header.getDeviceModifiedDatetime() == null) {
                    statement.bindNull(9);
                }
                else {
                    statement.bindString(9, header.getDeviceModifiedDatetime());
                }
                if (header.getDeviceCreatedDatetime() == null) {
                    statement.bindNull(10);
                }
                else {
                    statement.bindString(10, header.getDeviceCreatedDatetime());
                }
                statement.bindLong(11, header.getDeviceVersion());
                if (header.getStartLocation() == null) {
                    statement.bindNull(12);
                }
                else {
                    statement.bindString(12, header.getStartLocation());
                }
                if (header.getStartLatitude() == null) {
                    statement.bindNull(13);
                }
                else {
                    statement.bindDouble(13, header.getStartLatitude());
                }
                if (header.getStartLongitude() == null) {
                    statement.bindNull(14);
                }
                else {
                    statement.bindDouble(14, header.getStartLongitude());
                }
                if (header.getEndLocation() == null) {
                    statement.bindNull(15);
                }
                else {
                    statement.bindString(15, header.getEndLocation());
                }
                if (header.getEndLatitude() == null) {
                    statement.bindNull(16);
                }
                else {
                    statement.bindDouble(16, header.getEndLatitude());
                }
                if (header.getEndLongitude() == null) {
                    statement.bindNull(17);
                }
                else {
                    statement.bindDouble(17, header.getEndLongitude());
                }
                if (header.getUpdatedBy() == null) {
                    statement.bindNull(18);
                }
                else {
                    statement.bindString(18, header.getUpdatedBy());
                }
                if (header.getMessageRead() == null) {
                    statement.bindNull(19);
                }
                else {
                    statement.bindLong(19, header.getMessageRead().intValue());
                }
                if (header.getMessageReadDatetime() == null) {
                    statement.bindNull(20);
                }
                else {
                    statement.bindString(20, header.getMessageReadDatetime());
                }
                if (header.getCreatedBy() == null) {
                    statement.bindNull(21);
                }
                else {
                    statement.bindString(21, header.getCreatedBy());
                }
                statement.bindLong(22, header.getVersion());
                statement.bindLong(23, header.getModuleId());
                if (header.getModifiedBy() == null) {
                    statement.bindNull(24);
                }
                else {
                    statement.bindString(24, header.getModifiedBy());
                }
                if (header.getModifiedDateTime() == null) {
                    statement.bindNull(25);
                }
                else {
                    statement.bindString(25, header.getModifiedDateTime());
                }
                statement.bindLong(26, header.getStatus());
            }
            
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `transaction_headers` (`id`,`user_id`,`type_id`,`reference_number`,`date`,`cycle_id`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`device_version`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.detailInsertReplaceAdapter = new EntityInsertionAdapter<InventoryTransactionLine>(db) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final InventoryTransactionLine detail) {
                // The line id binds as a plain number; a value of 0 is turned into NULL by nullif
                // in the query.
                statement.bindLong(1, detail.getId());
                if (detail.getHeaderId() == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindLong(2, detail.getHeaderId());
                }
                statement.bindLong(3, detail.getItemId());
                if (detail.getQuantity() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindDouble(4, detail.getQuantity());
                }
                statement.bindLong(5, detail.getUomId());
                statement.bindLong(6, detail.getReasonId());
                statement.bindLong(7, detail.getNegativeComputed());
                statement.bindLong(8, detail.getVersion());
                statement.bindLong(9, detail.getModuleId());
                if (detail.getModifiedBy() == null) {
                    statement.bindNull(10);
                }
                else {
                    statement.bindString(10, detail.getModifiedBy());
                }
                if (detail.getModifiedDateTime() == null) {
                    statement.bindNull(11);
                }
                else {
                    statement.bindString(11, detail.getModifiedDateTime());
                }
                statement.bindLong(12, detail.getStatus());
            }
            
            @Override
            public String createQuery() {
                // nullif(?, 0) yields NULL for a bound 0 and the id otherwise. For example, a new
                // line with id 0 is inserted as a fresh row, while a line read back with id 15
                // keeps 15, and REPLACE overwrites stored row 15 in full.
                return "INSERT OR REPLACE INTO `transaction_details` (`id`,`header_id`,`item_id`,`quantity`,`uom_id`,`reason_id`,`negative_computed`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
        };

        // Flags that are allocated and never referenced
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);

        this.markMessagesReadQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Marks as read, and stamps with DATETIME('now') (UTC in SQLite), only the owner's
                // unread rows with status 9, 10 or 11, or with status 3, 7 or 8 from a different
                // user. Example: for owner 4 and user 2, a status-8 header of user 5 is marked but
                // a status-8 header of user 2 is not; rows with a NULL user_id fail the != test
                // and stay unread.
                return "UPDATE transaction_headers SET message_read = 1, message_read_datetime = DATETIME('now') WHERE message_read = 0 AND owner_id = ? AND (status IN (9,10,11) OR (status IN (3, 7, 8) AND user_id != ?)) ";
            }
        };

        this.updateOwnerCycleStatusQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Sets status 11 and clears message_read on the owner's headers in the given cycle
                // that belong to other users. A NULL bound cycle or user, or a row with a NULL
                // user_id, matches nothing, because comparisons with NULL are never true.
                return "UPDATE transaction_headers SET status = 11, message_read = 0 WHERE owner_id = ? AND cycle_id = ? AND user_id != ?";
            }
        };

        this.updateInventoryCycleStatusQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Sets status 10 and clears message_read on the owner's status-1 headers whose
                // cycle is an inventory cycle (for_inventory = 1) that starts on an earlier
                // calendar day than the cycle bound first. DATE() drops any time part, so two
                // cycles starting on the same day do not match each other. A bound cycle id with
                // no row leaves the JOIN empty, and nothing changes.
                return "UPDATE transaction_headers set status = 10, message_read = 0 WHERE cycle_id IN (   SELECT a.id FROM cycles a    JOIN cycles b ON b.id = ?    WHERE DATE(b.start_date) > Date(a.start_date)    AND a.for_inventory = 1) AND owner_id = ? AND status = 1";
            }
        };

        this.updateStatusForCycleQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Sets status 12 on every header of the owner in the given cycle, whatever its
                // current status or user.
                return "UPDATE transaction_headers SET status = 12 WHERE cycle_id = ? AND owner_id = ?";
            }
        };

        this.updateReferenceNumberQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Only reference_number changes; every other column of the row keeps its stored
                // value.
                return "UPDATE transaction_headers SET reference_number = ? WHERE id = ?";
            }
        };

        this.updateHeaderStatusAndReplaceQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Status is the first placeholder and id the second, so callers must bind them in
                // that order.
                return "UPDATE transaction_headers SET status = ? WHERE id = ?";
            }
        };
    }

    /**
     * Merges each incoming transaction into the stored headers and lines, in list order. Earlier
     * items' status updates and inserts are already in the table when later items are looked up.
     * Stored headers are changed in memory and collected; new headers are written at once with
     * replaceHeader, so their generated id can be given to their lines. All lines are collected
     * and written after the loop, then the collected headers. Each step opens its own transaction,
     * so the batch is atomic only when called through sync.
     */
    public static void saveTransactions(final TransactionDaoImpl dao, final Context context, final List<DetailedTransaction> list, final long version, final boolean useTransactionVersion) {
        // Stored headers to rewrite after the loop; new headers never enter this list, because
        // replaceHeader has already written them.
        final ArrayList<InventoryTransaction> headers = new ArrayList<InventoryTransaction>();
        // Lines to write after the loop: stored lines with updated quantity and reason, plus new
        // lines of both stored and new headers.
        final ArrayList<InventoryTransactionLine> details = new ArrayList<InventoryTransactionLine>();
        for (final DetailedTransaction transaction : list) {
            // Status 0 only marks the cycle's headers of this owner with status 12
            if (transaction.getStatus() == 0) {
                final Long cycleId = transaction.getCycleId();
                final long ownerId = transaction.getOwnerId();
                // Throws if this thread is inside a coroutine-managed transaction, where blocking
                // database calls are not allowed.
                dao.db.assertNotSuspendingTransaction();
                final SupportSQLiteStatement statement = dao.updateStatusForCycleQuery.acquire();
                // A null cycle binds NULL, and cycle_id = NULL is never true, so then no header
                // changes.
                if (cycleId == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindLong(1, cycleId);
                }
                statement.bindLong(2, ownerId);
                // The single UPDATE gets its own transaction; under sync this nests inside the
                // outer one.
                dao.db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    dao.db.setTransactionSuccessful();
                }
                finally {
                    // The statement is released in finally even when the update throws, returning
                    // it to the shared slot for the next acquire.
                    dao.db.endTransaction();
                    final SharedSQLiteStatement updateStatusForCycleQuery = dao.updateStatusForCycleQuery;
                    updateStatusForCycleQuery.release(statement);
                }
                // Status-0 items stop here: no header lookup, no insert, and any lines they carry
                // are not written.
                continue;
            }
            // Status 7 first removes the details of the owner's cycle headers with a status above 7
            if (transaction.getStatus() == 7) {
                final Long cycleId = transaction.getCycleId();
                final long ownerId = transaction.getOwnerId();
                // Owner binds first and cycle second here; a null cycle finds no ids, and then no
                // lines are deleted.
                final RoomSQLiteQuery idQuery = RoomSQLiteQuery.acquire("SELECT id FROM transaction_headers WHERE owner_id = ? AND cycle_id = ? AND status > 7", 2);
                idQuery.bindLong(1, ownerId);
                if (cycleId == null) {
                    idQuery.bindNull(2);
                }
                else {
                    idQuery.bindLong(2, cycleId);
                }
                dao.db.assertNotSuspendingTransaction();
                // maybeCopy false returns the live cursor; it is closed, and the query returned to
                // Room's pool, in finally.
                final Cursor idCursor = DBUtil.query(dao.db, idQuery, false, null);
                int count;
                long[] headerIds;
                try {
                    count = idCursor.getCount();
                    // The array is sized from getCount and filled in cursor order; for example,
                    // three matching headers 21, 22 and 30 give headerIds {21, 22, 30}.
                    headerIds = new long[count];
                    int index = 0;
                    while (idCursor.moveToNext()) {
                        headerIds[index] = idCursor.getLong(0);
                        index++;
                    }
                }
                finally {
                    idCursor.close();
                    idQuery.release();
                }
                dao.db.assertNotSuspendingTransaction();
                final StringBuilder builder = new StringBuilder();
                builder.append("DELETE FROM transaction_details WHERE header_id in (");
                // appendPlaceholders writes count comma-separated '?' marks: count 3 gives
                // "header_id in (?,?,?)". Count 0 gives an empty list, which SQLite accepts and
                // which matches no rows.
                StringUtil.appendPlaceholders(builder, count);
                final String sql = builder.append(")").toString();
                // Compiled for each call rather than shared, because the placeholder count changes
                // with the number of ids.
                final SupportSQLiteStatement deleteStatement = dao.db.compileStatement(sql);
                int argIndex = 1;
                // Positions start at 1 and follow the array order, so each '?' receives one header
                // id.
                for (int i = 0; i < count; i++) {
                    deleteStatement.bindLong(argIndex, headerIds[i]);
                    argIndex++;
                }
                // The delete commits before the header lookup below, so the lines of those headers
                // are gone before any new lines for them are collected.
                dao.db.beginTransaction();
                try {
                    deleteStatement.executeUpdateDelete();
                    dao.db.setTransactionSuccessful();
                }
                finally {
                    dao.db.endTransaction();
                }
            }
            // Status-7 items reach this point after their line cleanup and are merged like any
            // other status. The version rule: with useTransactionVersion the item's own version is
            // kept, otherwise the batch version is used; for example, batch 50 and item 42 give 42
            // when the flag is true and 50 when it is false.
            final long headerVersion = useTransactionVersion ? transaction.getVersion() : version;
            final String referenceNumber = transaction.getReferenceNumber();
            final long ownerId = transaction.getOwnerId();
            final String date = transaction.getTransactionDate();
            final long typeId = transaction.getInventoryTypeId();
            final Long cycleId = transaction.getCycleId();
            final Long userId = transaction.getUserId();
            // Looks for a stored header with the same reference number, owner, type and user, a
            // status above 0, and either the same cycle or a date matching by LIKE. LIKE without %
            // or _ acts as an equality test that ignores ASCII case; a date containing % or _
            // would match as a pattern.
            final RoomSQLiteQuery headerQuery = RoomSQLiteQuery.acquire("SELECT * FROM transaction_headers WHERE reference_number = ? AND owner_id = ? AND type_id = ? AND (cycle_id = ? OR date LIKE ?)  AND status > 0 AND user_id = ? ", 6);
            // A null reference number, or a null user id below, binds NULL; '= NULL' is never
            // true, so such items never match a stored header and always take the new-header path.
            if (referenceNumber == null) {
                headerQuery.bindNull(1);
            }
            else {
                headerQuery.bindString(1, referenceNumber);
            }
            headerQuery.bindLong(2, ownerId);
            headerQuery.bindLong(3, typeId);
            if (cycleId == null) {
                headerQuery.bindNull(4);
            }
            else {
                headerQuery.bindLong(4, cycleId);
            }
            // A null date makes the LIKE branch NULL, so then only a matching cycle can select a
            // stored header.
            if (date == null) {
                headerQuery.bindNull(5);
            }
            else {
                headerQuery.bindString(5, date);
            }
            if (userId == null) {
                headerQuery.bindNull(6);
            }
            else {
                headerQuery.bindLong(6, userId);
            }
            dao.db.assertNotSuspendingTransaction();
            final Cursor headerCursor = DBUtil.query(dao.db, headerQuery, false, null);
            InventoryTransaction existing;
            try {
                // Indexes are looked up by name in the SELECT * result, so column order in the
                // table does not matter; a missing column throws IllegalArgumentException.
                final int idIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "id");
                final int userIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "user_id");
                final int typeIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "type_id");
                final int referenceNumberIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "reference_number");
                final int dateIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "date");
                final int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "cycle_id");
                final int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "owner_id");
                final int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "device_modified_by");
                final int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "device_modified_datetime");
                final int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "device_created_datetime");
                final int deviceVersionIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "device_version");
                final int startLocationIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "start_location");
                final int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "start_latitude");
                final int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "start_longitude");
                final int endLocationIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "end_location");
                final int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "end_latitude");
                final int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "end_longitude");
                final int updatedByIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "updated_by");
                final int messageReadIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "message_read");
                final int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "message_read_datetime");
                final int createdByIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "created_by");
                final int versionIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "version");
                final int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "module_id");
                final int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "modified_by");
                final int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "modified_datetime");
                final int statusIndex = CursorUtil.getColumnIndexOrThrow(headerCursor, "status");
                // Only the first matching row is used; other matches are neither read nor changed.
                if (headerCursor.moveToFirst()) {
                    existing = new InventoryTransaction();
                    Long storedId;
                    // isNull is checked before getLong so that an SQL NULL stays a null Long
                    // instead of becoming a number.
                    if (headerCursor.isNull(idIndex)) {
                        storedId = null;
                    }
                    else {
                        storedId = headerCursor.getLong(idIndex);
                    }
                    existing.setId(storedId);
                    Long storedUserId;
                    if (headerCursor.isNull(userIdIndex)) {
                        storedUserId = null;
                    }
                    else {
                        storedUserId = headerCursor.getLong(userIdIndex);
                    }
                    existing.setUserId(storedUserId);
                    existing.setInventoryTypeId(headerCursor.getLong(typeIdIndex));
                    existing.setReferenceNumber(headerCursor.getString(referenceNumberIndex));
                    existing.setTransactionDate(headerCursor.getString(dateIndex));
                    Long storedCycleId;
                    if (headerCursor.isNull(cycleIdIndex)) {
                        storedCycleId = null;
                    }
                    else {
                        storedCycleId = headerCursor.getLong(cycleIdIndex);
                    }
                    existing.setCycleId(storedCycleId);
                    existing.setOwnerId(headerCursor.getLong(ownerIdIndex));
                    existing.setDeviceModifiedBy(headerCursor.getString(deviceModifiedByIndex));
                    existing.setDeviceModifiedDatetime(headerCursor.getString(deviceModifiedDatetimeIndex));
                    existing.setDeviceCreatedDatetime(headerCursor.getString(deviceCreatedDatetimeIndex));
                    existing.setDeviceVersion(headerCursor.getLong(deviceVersionIndex));
                    existing.setStartLocation(headerCursor.getString(startLocationIndex));
                    Double storedStartLatitude;
                    if (headerCursor.isNull(startLatitudeIndex)) {
                        storedStartLatitude = null;
                    }
                    else {
                        storedStartLatitude = headerCursor.getDouble(startLatitudeIndex);
                    }
                    existing.setStartLatitude(storedStartLatitude);
                    Double storedStartLongitude;
                    if (headerCursor.isNull(startLongitudeIndex)) {
                        storedStartLongitude = null;
                    }
                    else {
                        storedStartLongitude = headerCursor.getDouble(startLongitudeIndex);
                    }
                    existing.setStartLongitude(storedStartLongitude);
                    existing.setEndLocation(headerCursor.getString(endLocationIndex));
                    Double storedEndLatitude;
                    if (headerCursor.isNull(endLatitudeIndex)) {
                        storedEndLatitude = null;
                    }
                    else {
                        storedEndLatitude = headerCursor.getDouble(endLatitudeIndex);
                    }
                    existing.setEndLatitude(storedEndLatitude);
                    Double storedEndLongitude;
                    if (headerCursor.isNull(endLongitudeIndex)) {
                        storedEndLongitude = null;
                    }
                    else {
                        storedEndLongitude = headerCursor.getDouble(endLongitudeIndex);
                    }
                    existing.setEndLongitude(storedEndLongitude);
                    existing.setUpdatedBy(headerCursor.getString(updatedByIndex));
                    Integer storedMessageRead;
                    if (headerCursor.isNull(messageReadIndex)) {
                        storedMessageRead = null;
                    }
                    else {
                        storedMessageRead = headerCursor.getInt(messageReadIndex);
                    }
                    existing.setMessageRead(storedMessageRead);
                    existing.setMessageReadDatetime(headerCursor.getString(messageReadDatetimeIndex));
                    existing.setCreatedBy(headerCursor.getString(createdByIndex));
                    existing.setVersion(headerCursor.getLong(versionIndex));
                    existing.setModuleId(headerCursor.getInt(moduleIdIndex));
                    existing.setModifiedBy(headerCursor.getString(modifiedByIndex));
                    existing.setModifiedDateTime(headerCursor.getString(modifiedDatetimeIndex));
                    existing.setStatus(headerCursor.getInt(statusIndex));
                }
                else {
                    existing = null;
                }
            }
            finally {
                headerCursor.close();
                headerQuery.release();
            }
            // Merge path for a header already stored; the stored object, not the incoming one, is
            // what is written back.
            if (existing != null) {
                // Incoming status 8 turns a stored status 3 into 8 and otherwise keeps the stored
                // status. Version and modifier fields keep their stored values, and the incoming
                // lines are not read, but the header is still rewritten after the loop.
                if (transaction.getStatus() == 8) {
                    if (existing.getStatus() == 3) {
                        existing.setStatus(8);
                    }
                    headers.add(existing);
                }
                else {
                    // Incoming status 1 is stored as 3, and any other status is copied as it is:
                    // incoming 1 over stored 2 gives 3, and incoming 6 gives 6.
                    if (transaction.getStatus() == 1) {
                        existing.setStatus(3);
                    }
                    else {
                        existing.setStatus(transaction.getStatus());
                    }
                    // The stored row keeps its id, creation, device and location fields; only
                    // status, modifier, modified time and version come from the incoming item.
                    existing.setModifiedBy(transaction.getModifiedBy());
                    existing.setModifiedDateTime(transaction.getModifiedDateTime());
                    existing.setVersion(headerVersion);
                    headers.add(existing);
                    // transactionDetails is read as a public field; null means the item brings no
                    // lines, and the stored lines stay as they are.
                    final List<InventoryTransactionLine> transactionDetails = transaction.transactionDetails;
                    if (transactionDetails != null) {
                        for (final InventoryTransactionLine detail : transactionDetails) {
                            // existing was read from a row, so its id is present; it is unboxed to
                            // long for binding.
                            final long headerId = existing.getId();
                            final long itemId = detail.getItemId();
                            final long uomId = detail.getUomId();
                            // A stored line matches on header, item and unit of measure; only the
                            // first match is used.
                            final RoomSQLiteQuery detailQuery = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details WHERE header_id = ? AND item_id = ? AND uom_id = ? ", 3);
                            detailQuery.bindLong(1, headerId);
                            detailQuery.bindLong(2, itemId);
                            detailQuery.bindLong(3, uomId);
                            dao.db.assertNotSuspendingTransaction();
                            final Cursor detailCursor = DBUtil.query(dao.db, detailQuery, false, null);
                            InventoryTransactionLine existingDetail;
                            try {
                                final int idIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "id");
                                final int headerIdIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "header_id");
                                final int itemIdIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "item_id");
                                final int quantityIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "quantity");
                                final int uomIdIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "uom_id");
                                final int reasonIdIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "reason_id");
                                final int negativeComputedIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "negative_computed");
                                final int versionIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "version");
                                final int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "module_id");
                                final int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "modified_by");
                                final int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "modified_datetime");
                                final int statusIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "status");
                                // No match leaves existingDetail null, which sends the incoming
                                // line down the new-line branch below.
                                if (detailCursor.moveToFirst()) {
                                    existingDetail = new InventoryTransactionLine();
                                    existingDetail.setId(detailCursor.getLong(idIndex));
                                    Long storedHeaderId;
                                    if (detailCursor.isNull(headerIdIndex)) {
                                        storedHeaderId = null;
                                    }
                                    else {
                                        storedHeaderId = detailCursor.getLong(headerIdIndex);
                                    }
                                    existingDetail.setHeaderId(storedHeaderId);
                                    existingDetail.setItemId(detailCursor.getLong(itemIdIndex));
                                    Double storedQuantity;
                                    if (detailCursor.isNull(quantityIndex)) {
                                        storedQuantity = null;
                                    }
                                    else {
                                        storedQuantity = detailCursor.getDouble(quantityIndex);
                                    }
                                    existingDetail.setQuantity(storedQuantity);
                                    existingDetail.setUomId(detailCursor.getLong(uomIdIndex));
                                    existingDetail.setReasonId(detailCursor.getLong(reasonIdIndex));
                                    existingDetail.setNegativeComputed(detailCursor.getInt(negativeComputedIndex));
                                    existingDetail.setVersion(detailCursor.getLong(versionIndex));
                                    existingDetail.setModuleId(detailCursor.getInt(moduleIdIndex));
                                    existingDetail.setModifiedBy(detailCursor.getString(modifiedByIndex));
                                    existingDetail.setModifiedDateTime(detailCursor.getString(modifiedDatetimeIndex));
                                    existingDetail.setStatus(detailCursor.getInt(statusIndex));
                                }
                                else {
                                    existingDetail = null;
                                }
                            }
                            finally {
                                detailCursor.close();
                                detailQuery.release();
                            }
                            // A matched line keeps its id, status, module and version, and takes
                            // only quantity and reason from the incoming line; the REPLACE write
                            // after the loop then overwrites the row with that id.
                            if (existingDetail != null) {
                                existingDetail.setQuantity(detail.getQuantity());
                                existingDetail.setReasonId(detail.getReasonId());
                                details.add(existingDetail);
                            }
                            else {
                                // An unmatched line is attached to the stored header and takes the
                                // transaction's status and module; its own id, through nullif,
                                // decides whether a new row is created.
                                detail.setHeaderId(existing.getId());
                                detail.setStatus(transaction.getStatus());
                                detail.setModuleId(transaction.getModuleId());
                                details.add(detail);
                            }
                        }
                    }
                }
            }
            else {
                // New-header path: status 1 becomes 3, as on the merge path.
                if (transaction.getStatus() == 1) {
                    transaction.setStatus(3);
                }
                else {
                    transaction.setStatus(transaction.getStatus());
                }
                // The new header is written with the version chosen in headerVersion.
                transaction.setVersion(headerVersion);
                final long currentOwnerId = transaction.getOwnerId();
                final Long currentCycleId = transaction.getCycleId();
                dao.db.assertNotSuspendingTransaction();
                // Before the insert, the owner's status-1 headers in inventory cycles that start
                // earlier than this one are moved to status 10.
                final SupportSQLiteStatement inventoryStatement = dao.updateInventoryCycleStatusQuery.acquire();
                if (currentCycleId == null) {
                    inventoryStatement.bindNull(1);
                }
                else {
                    inventoryStatement.bindLong(1, currentCycleId);
                }
                inventoryStatement.bindLong(2, currentOwnerId);
                // Each related-header update commits separately, or nests under sync's outer
                // transaction.
                dao.db.beginTransaction();
                try {
                    inventoryStatement.executeUpdateDelete();
                    dao.db.setTransactionSuccessful();
                }
                finally {
                    dao.db.endTransaction();
                    final SharedSQLiteStatement updateInventoryCycleStatusQuery = dao.updateInventoryCycleStatusQuery;
                    updateInventoryCycleStatusQuery.release(inventoryStatement);
                }
                final long sharedOwnerId = transaction.getOwnerId();
                final Long sharedCycleId = transaction.getCycleId();
                final Long currentUserId = transaction.getUserId();
                dao.db.assertNotSuspendingTransaction();
                // Next, the owner's headers in this cycle from other users are set to status 11
                // and unread. This runs before the insert, so the new header itself is not
                // touched.
                final SupportSQLiteStatement ownerStatement = dao.updateOwnerCycleStatusQuery.acquire();
                ownerStatement.bindLong(1, sharedOwnerId);
                if (sharedCycleId == null) {
                    ownerStatement.bindNull(2);
                }
                else {
                    ownerStatement.bindLong(2, sharedCycleId);
                }
                // A null user binds NULL, and user_id != NULL is never true, so then no header is
                // set to 11.
                if (currentUserId == null) {
                    ownerStatement.bindNull(3);
                }
                else {
                    ownerStatement.bindLong(3, currentUserId);
                }
                dao.db.beginTransaction();
                try {
                    ownerStatement.executeUpdateDelete();
                    dao.db.setTransactionSuccessful();
                }
                finally {
                    dao.db.endTransaction();
                    final SharedSQLiteStatement updateOwnerCycleStatusQuery = dao.updateOwnerCycleStatusQuery;
                    updateOwnerCycleStatusQuery.release(ownerStatement);
                }
                // A missing creation time is copied from the device modified time;
                // getCycleSummaries treats equal times as unmodified, so a header filled in this
                // way counts as not modified.
                if (transaction.getDeviceCreatedDatetime() == null) {
                    transaction.setDeviceCreatedDatetime(transaction.getDeviceModifiedDatetime());
                }
                // Let the database assign a new id to the header
                transaction.setId(null);
                // replaceHeader returns the rowid of the written row, which becomes the header id
                // of every incoming line.
                final long newHeaderId = dao.replaceHeader(transaction);
                final List<InventoryTransactionLine> transactionDetails = transaction.transactionDetails;
                if (transactionDetails != null) {
                    for (final InventoryTransactionLine detail : transactionDetails) {
                        // Lines of a new header are all written as new lines of that header; no
                        // stored lines are looked up for it.
                        detail.setHeaderId(newHeaderId);
                        detail.setStatus(transaction.getStatus());
                        detail.setModuleId(transaction.getModuleId());
                        details.add(detail);
                    }
                }
            }
        }
        // Lines are written before headers in one transaction; a line whose id matches a stored
        // row is overwritten in full by the REPLACE adapter.
        dao.db.assertNotSuspendingTransaction();
        dao.db.beginTransaction();
        try {
            dao.detailInsertReplaceAdapter.insert(details);
            dao.db.setTransactionSuccessful();
        }
        finally {
            dao.db.endTransaction();
        }
        // Stored headers collected above are written last; insertAllIgnore goes through the
        // REPLACE adapter, so each stored row is overwritten with its merged values.
        dao.insertAllIgnore(headers);
    }

    /**
     * Takes Object and casts it, so a value of another type throws ClassCastException inside the
     * transaction, which then rolls back. INSERT OR IGNORE returns the new rowid, or -1 when
     * SQLite skipped the row because of a conflict.
     */
    public long insertHeader(final Object o) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            final long id = this.headerInsertIgnoreAdapter.insertAndReturnId((InventoryTransaction)o);
            this.db.setTransactionSuccessful();
            return id;
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public void insertAllIgnore(final List<InventoryTransaction> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.headerInsertReplaceAdapter.insert(list);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    /**
     * Inserts or replaces one header and returns the rowid of the written row; saveTransactions
     * clears the id first and uses the returned value as the new header id.
     */
    public long replaceHeader(final Object o) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            final long id = this.headerInsertReplaceAdapter.insertAndReturnId((InventoryTransaction)o);
            this.db.setTransactionSuccessful();
            return id;
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public List<InventoryTransaction> getAll() {
        // LIMIT 1 means at most one header comes back: the first row with status 2 or 6, or with
        // status 9 to 11 that has been marked read. Without ORDER BY, SQLite decides which of
        // several matches that is. No match gives an empty list, not null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_headers WHERE (status = 2 OR status = 6 OR (status IN (9, 10, 11) AND message_read = 1)) LIMIT 1", 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            final int referenceNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            final int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            final int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            final int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            final int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            final int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            final int deviceVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            final int startLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            final int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            final int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            final int endLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            final int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            final int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            final int updatedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            final int messageReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            final int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            final int createdByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            final int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            final int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            final int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Presized from getCount; the untyped ArrayList is cast to the typed list on return.
            final ArrayList list = new ArrayList<InventoryTransaction>(cursor.getCount());
            while (cursor.moveToNext()) {
                final InventoryTransaction transaction = new InventoryTransaction();
                Long id;
                if (cursor.isNull(idIndex)) {
                    id = null;
                }
                else {
                    id = cursor.getLong(idIndex);
                }
                transaction.setId(id);
                Long userId;
                if (cursor.isNull(userIdIndex)) {
                    userId = null;
                }
                else {
                    userId = cursor.getLong(userIdIndex);
                }
                transaction.setUserId(userId);
                transaction.setInventoryTypeId(cursor.getLong(typeIdIndex));
                transaction.setReferenceNumber(cursor.getString(referenceNumberIndex));
                transaction.setTransactionDate(cursor.getString(dateIndex));
                Long cycleId;
                if (cursor.isNull(cycleIdIndex)) {
                    cycleId = null;
                }
                else {
                    cycleId = cursor.getLong(cycleIdIndex);
                }
                transaction.setCycleId(cycleId);
                transaction.setOwnerId(cursor.getLong(ownerIdIndex));
                transaction.setDeviceModifiedBy(cursor.getString(deviceModifiedByIndex));
                transaction.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeIndex));
                transaction.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeIndex));
                transaction.setDeviceVersion(cursor.getLong(deviceVersionIndex));
                transaction.setStartLocation(cursor.getString(startLocationIndex));
                Double startLatitude;
                if (cursor.isNull(startLatitudeIndex)) {
                    startLatitude = null;
                }
                else {
                    startLatitude = cursor.getDouble(startLatitudeIndex);
                }
                transaction.setStartLatitude(startLatitude);
                Double startLongitude;
                if (cursor.isNull(startLongitudeIndex)) {
                    startLongitude = null;
                }
                else {
                    startLongitude = cursor.getDouble(startLongitudeIndex);
                }
                transaction.setStartLongitude(startLongitude);
                transaction.setEndLocation(cursor.getString(endLocationIndex));
                Double endLatitude;
                if (cursor.isNull(endLatitudeIndex)) {
                    endLatitude = null;
                }
                else {
                    endLatitude = cursor.getDouble(endLatitudeIndex);
                }
                transaction.setEndLatitude(endLatitude);
                Double endLongitude;
                if (cursor.isNull(endLongitudeIndex)) {
                    endLongitude = null;
                }
                else {
                    endLongitude = cursor.getDouble(endLongitudeIndex);
                }
                transaction.setEndLongitude(endLongitude);
                transaction.setUpdatedBy(cursor.getString(updatedByIndex));
                Integer messageRead;
                if (cursor.isNull(messageReadIndex)) {
                    messageRead = null;
                }
                else {
                    messageRead = cursor.getInt(messageReadIndex);
                }
                transaction.setMessageRead(messageRead);
                transaction.setMessageReadDatetime(cursor.getString(messageReadDatetimeIndex));
                transaction.setCreatedBy(cursor.getString(createdByIndex));
                transaction.setVersion(cursor.getLong(versionIndex));
                transaction.setModuleId(cursor.getInt(moduleIdIndex));
                transaction.setModifiedBy(cursor.getString(modifiedByIndex));
                transaction.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                transaction.setStatus(cursor.getInt(statusIndex));
                list.add(transaction);
            }
            return (List<InventoryTransaction>)list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public InventoryTransaction getById(final long headerId) {
        // Id is the only filter; the cursor holds at most the rows sharing that id, and the first
        // is mapped.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_headers WHERE id = ?", 1);
        query.bindLong(1, headerId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            final int referenceNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            final int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            final int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            final int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            final int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            final int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            final int deviceVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            final int startLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            final int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            final int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            final int endLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            final int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            final int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            final int updatedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            final int messageReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            final int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            final int createdByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            final int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            final int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            final int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            InventoryTransaction transaction;
            // moveToFirst is false for an unknown id, which makes the method return null rather
            // than throw.
            if (cursor.moveToFirst()) {
                transaction = new InventoryTransaction();
                Long id;
                if (cursor.isNull(idIndex)) {
                    id = null;
                }
                else {
                    id = cursor.getLong(idIndex);
                }
                transaction.setId(id);
                Long userId;
                if (cursor.isNull(userIdIndex)) {
                    userId = null;
                }
                else {
                    userId = cursor.getLong(userIdIndex);
                }
                transaction.setUserId(userId);
                transaction.setInventoryTypeId(cursor.getLong(typeIdIndex));
                transaction.setReferenceNumber(cursor.getString(referenceNumberIndex));
                transaction.setTransactionDate(cursor.getString(dateIndex));
                Long cycleId;
                if (cursor.isNull(cycleIdIndex)) {
                    cycleId = null;
                }
                else {
                    cycleId = cursor.getLong(cycleIdIndex);
                }
                transaction.setCycleId(cycleId);
                transaction.setOwnerId(cursor.getLong(ownerIdIndex));
                transaction.setDeviceModifiedBy(cursor.getString(deviceModifiedByIndex));
                transaction.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeIndex));
                transaction.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeIndex));
                transaction.setDeviceVersion(cursor.getLong(deviceVersionIndex));
                transaction.setStartLocation(cursor.getString(startLocationIndex));
                Double startLatitude;
                if (cursor.isNull(startLatitudeIndex)) {
                    startLatitude = null;
                }
                else {
                    startLatitude = cursor.getDouble(startLatitudeIndex);
                }
                transaction.setStartLatitude(startLatitude);
                Double startLongitude;
                if (cursor.isNull(startLongitudeIndex)) {
                    startLongitude = null;
                }
                else {
                    startLongitude = cursor.getDouble(startLongitudeIndex);
                }
                transaction.setStartLongitude(startLongitude);
                transaction.setEndLocation(cursor.getString(endLocationIndex));
                Double endLatitude;
                if (cursor.isNull(endLatitudeIndex)) {
                    endLatitude = null;
                }
                else {
                    endLatitude = cursor.getDouble(endLatitudeIndex);
                }
                transaction.setEndLatitude(endLatitude);
                Double endLongitude;
                if (cursor.isNull(endLongitudeIndex)) {
                    endLongitude = null;
                }
                else {
                    endLongitude = cursor.getDouble(endLongitudeIndex);
                }
                transaction.setEndLongitude(endLongitude);
                transaction.setUpdatedBy(cursor.getString(updatedByIndex));
                Integer messageRead;
                if (cursor.isNull(messageReadIndex)) {
                    messageRead = null;
                }
                else {
                    messageRead = cursor.getInt(messageReadIndex);
                }
                transaction.setMessageRead(messageRead);
                transaction.setMessageReadDatetime(cursor.getString(messageReadDatetimeIndex));
                transaction.setCreatedBy(cursor.getString(createdByIndex));
                transaction.setVersion(cursor.getLong(versionIndex));
                transaction.setModuleId(cursor.getInt(moduleIdIndex));
                transaction.setModifiedBy(cursor.getString(modifiedByIndex));
                transaction.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                transaction.setStatus(cursor.getInt(statusIndex));
            }
            else {
                transaction = null;
            }
            return transaction;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public List<InventoryTransaction> getByFilter(final String date, final Long filterCycleId, final long ownerId) {
        // Returns the owner's headers whose date equals the given string exactly or whose cycle
        // matches. A null date or a null cycle disables that branch, since '= NULL' is never true,
        // and both null give an empty list. Dates compare as exact strings here, unlike the LIKE
        // used in saveTransactions.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_headers WHERE owner_id = ? AND (   date = ?    OR cycle_id = ?)", 3);
        query.bindLong(1, ownerId);
        if (date == null) {
            query.bindNull(2);
        }
        else {
            query.bindString(2, date);
        }
        if (filterCycleId == null) {
            query.bindNull(3);
        }
        else {
            query.bindLong(3, filterCycleId);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            final int referenceNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            final int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            final int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            final int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            final int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            final int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            final int deviceVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            final int startLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            final int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            final int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            final int endLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            final int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            final int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            final int updatedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            final int messageReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            final int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            final int createdByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            final int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            final int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            final int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Presized from getCount, so one row or many are added without regrowing the list.
            final ArrayList list = new ArrayList<InventoryTransaction>(cursor.getCount());
            while (cursor.moveToNext()) {
                final InventoryTransaction transaction = new InventoryTransaction();
                Long id;
                if (cursor.isNull(idIndex)) {
                    id = null;
                }
                else {
                    id = cursor.getLong(idIndex);
                }
                transaction.setId(id);
                Long userId;
                if (cursor.isNull(userIdIndex)) {
                    userId = null;
                }
                else {
                    userId = cursor.getLong(userIdIndex);
                }
                transaction.setUserId(userId);
                transaction.setInventoryTypeId(cursor.getLong(typeIdIndex));
                transaction.setReferenceNumber(cursor.getString(referenceNumberIndex));
                transaction.setTransactionDate(cursor.getString(dateIndex));
                Long cycleId;
                if (cursor.isNull(cycleIdIndex)) {
                    cycleId = null;
                }
                else {
                    cycleId = cursor.getLong(cycleIdIndex);
                }
                transaction.setCycleId(cycleId);
                transaction.setOwnerId(cursor.getLong(ownerIdIndex));
                transaction.setDeviceModifiedBy(cursor.getString(deviceModifiedByIndex));
                transaction.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeIndex));
                transaction.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeIndex));
                transaction.setDeviceVersion(cursor.getLong(deviceVersionIndex));
                transaction.setStartLocation(cursor.getString(startLocationIndex));
                Double startLatitude;
                if (cursor.isNull(startLatitudeIndex)) {
                    startLatitude = null;
                }
                else {
                    startLatitude = cursor.getDouble(startLatitudeIndex);
                }
                transaction.setStartLatitude(startLatitude);
                Double startLongitude;
                if (cursor.isNull(startLongitudeIndex)) {
                    startLongitude = null;
                }
                else {
                    startLongitude = cursor.getDouble(startLongitudeIndex);
                }
                transaction.setStartLongitude(startLongitude);
                transaction.setEndLocation(cursor.getString(endLocationIndex));
                Double endLatitude;
                if (cursor.isNull(endLatitudeIndex)) {
                    endLatitude = null;
                }
                else {
                    endLatitude = cursor.getDouble(endLatitudeIndex);
                }
                transaction.setEndLatitude(endLatitude);
                Double endLongitude;
                if (cursor.isNull(endLongitudeIndex)) {
                    endLongitude = null;
                }
                else {
                    endLongitude = cursor.getDouble(endLongitudeIndex);
                }
                transaction.setEndLongitude(endLongitude);
                transaction.setUpdatedBy(cursor.getString(updatedByIndex));
                Integer messageRead;
                if (cursor.isNull(messageReadIndex)) {
                    messageRead = null;
                }
                else {
                    messageRead = cursor.getInt(messageReadIndex);
                }
                transaction.setMessageRead(messageRead);
                transaction.setMessageReadDatetime(cursor.getString(messageReadDatetimeIndex));
                transaction.setCreatedBy(cursor.getString(createdByIndex));
                transaction.setVersion(cursor.getLong(versionIndex));
                transaction.setModuleId(cursor.getInt(moduleIdIndex));
                transaction.setModifiedBy(cursor.getString(modifiedByIndex));
                transaction.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                transaction.setStatus(cursor.getInt(statusIndex));
                list.add(transaction);
            }
            return (List<InventoryTransaction>)list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public long countPending() {
        // Returns the highest version stored over all headers: versions 3, 7 and 5 give 7. An
        // empty table gives 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT version FROM transaction_headers ORDER BY version DESC LIMIT 1", 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            long version;
            if (cursor.moveToFirst()) {
                version = cursor.getLong(0);
            }
            else {
                version = 0L;
            }
            return version;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public boolean existsFor(final long ownerId, final long cycleId) {
        // Selects the owner's headers whose cycle starts later than the given cycle, which must be
        // marked for_inventory. If that cycle is missing or not for inventory, the subquery is
        // NULL and no row matches. Start dates compare here as stored strings, not through DATE()
        // as in the inventory-cycle update.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT tnh.* FROM transaction_headers tnh JOIN cycles cy ON tnh.cycle_id = cy.id WHERE tnh.owner_id = ? AND cy.start_date > (SELECT start_date FROM cycles WHERE id = ? AND for_inventory = 1)", 2);
        query.bindLong(1, ownerId);
        query.bindLong(2, cycleId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // With no matching header, moveToFirst is false and the method returns false.
            final boolean hasRow = cursor.moveToFirst();
            boolean result = false;
            if (hasRow) {
                // Column 0 of tnh.* is id, so the result is true when the first matching header
                // has a non-zero id.
                if (cursor.getInt(0) != 0) {
                    result = true;
                }
                return result;
            }
            return false;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public void sync(final Context context, final List<DetailedTransaction> list, final long version, final boolean useTransactionVersion) {
        // Opens the outer transaction. Every begin and end pair inside saveTransactions nests
        // under it, and if saveTransactions throws, setTransactionSuccessful is skipped and the
        // whole batch rolls back, including the early status updates and header inserts.
        this.db.beginTransaction();
        try {
            saveTransactions(this, context, list, version, useTransactionVersion);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public void updateStatus(final long id, final int status) {
        this.db.assertNotSuspendingTransaction();
        // Status binds first and id second, in the order of SET and then WHERE; an unknown id
        // changes nothing.
        final SupportSQLiteStatement statement = this.updateHeaderStatusAndReplaceQuery.acquire();
        statement.bindLong(1, status);
        statement.bindLong(2, id);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
            final SharedSQLiteStatement updateHeaderStatusAndReplaceQuery = this.updateHeaderStatusAndReplaceQuery;
            updateHeaderStatusAndReplaceQuery.release(statement);
        }
    }
    
    @Override
    public void saveAll(final List<InventoryTransaction> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.headerInsertReplaceAdapter.insert(list);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(final InventoryTransaction entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Builds a one-off deletion adapter on each call; it deletes by id alone, whatever the
            // entity's other fields hold.
            new EntityDeletionOrUpdateAdapter<InventoryTransaction>(db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `transaction_headers` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, InventoryTransaction value) {
                    // The id is unboxed for binding, so the entity must carry a non-null id; an id
                    // with no stored row deletes nothing.
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final InventoryTransaction entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long _result = headerInsertReplaceAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<InventoryTransaction> entities) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            headerInsertReplaceAdapter.insert(entities);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final InventoryTransaction entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long _result = headerInsertIgnoreAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /*
     * The database and the mark-messages-read statement under the names TransactionMessageDaoImpl
     * reads them by (db, markMessagesReadStatement).
     */
    public SharedSQLiteStatement getMarkMessagesReadStatement() {
        return markMessagesReadQuery;
    }

    /**
     * The headers sync has still to send: the same states getAll picks, without its limit.
     * Re-read whenever the header table changes.
     */
    @Override
    public androidx.lifecycle.LiveData<List<InventoryTransaction>> observeUnsent() {
        // Room's invalidation tracker re-runs the callable off the main thread when
        // transaction_headers changes; false means the callable does not run inside a transaction.
        return db.getInvalidationTracker().createLiveData(new String[] {"transaction_headers"}, false, () -> {
            final List<InventoryTransaction> result = new ArrayList<>();
            // Ids are selected first and each row is then loaded with getById, one query per
            // header.
            final Cursor cursor = db.query(new androidx.sqlite.db.SimpleSQLiteQuery("SELECT id FROM transaction_headers WHERE (status = 2 OR status = 6 OR (status IN (9, 10, 11) AND message_read = 1))"));
            try {
                while (cursor.moveToNext()) {
                    result.add(getById(cursor.getLong(0)));
                }
            } finally {
                // The id cursor is closed before the list is returned, even if getById throws.
                cursor.close();
            }
            return result;
        });
    }

    @Override
    public androidx.lifecycle.LiveData<List<app.data.ui.ItemSummary>> getCycleSummaries(final long ownerId) {
        // Groups the owner's headers by cycle; headers without a cycle are grouped by date, since
        // the CASE term is NULL whenever cycle_id is set and so adds nothing there. The name is
        // the cycle description, or the date when no cycle row or description exists. Status and
        // modified_date are group maxima; is_modified is 1 if any header has differing device
        // modified and created times, and a NULL in either gives 0. Example: cycle 9 headers with
        // statuses 3 and 8 give one row with status 8.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COALESCE(cy.description, th.date) AS cycle_name, th.cycle_id, th.owner_id, MAX(th.status) AS status, th.modified_by, MAX(th.device_modified_datetime) AS modified_date, MAX(CASE WHEN th.device_modified_datetime != th.device_created_datetime THEN 1 ELSE 0 END) AS is_modified FROM transaction_headers th LEFT JOIN cycles cy ON cy.id = th.cycle_id WHERE th.owner_id = ? GROUP BY th.cycle_id, CASE WHEN th.cycle_id IS NULL THEN th.date END ORDER BY MAX(th.date) DESC", 1);
        // Only the owner is bound; groups appear newest date first, and modified_by is taken from
        // one row of each group chosen by SQLite.
        statement.bindLong(1, ownerId);
        // The LiveData re-runs whenever transaction_headers or cycles changes; the bound statement
        // is handed to CycleSummaryCallable to run.
        return db.getInvalidationTracker().createLiveData(new String[] {"transaction_headers", "cycles"}, false, new CycleSummaryCallable(this, statement));
    }
}
