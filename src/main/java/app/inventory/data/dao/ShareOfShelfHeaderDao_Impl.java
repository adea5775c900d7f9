/*
 * Stores share-of-shelf transaction headers and their detail rows in SQLite through Room, and
 * reads them back either as header objects or as LiveData lists. The constructor builds every
 * insert, delete and update statement once against the shared RoomDatabase, and the methods below
 * reuse those statements. Writes from sync go through insertAll, which opens one transaction and
 * hands the list to insertAllWithDetails. That method branches on each incoming status and runs
 * the status updates at once. It gathers details and stored headers to write in two batches at the
 * end. Reads map each cursor row, column by column, into a new ShareOfShelfTransactionHeader.
 */
package app.inventory.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.dao.ShareOfShelfHeaderDao;

import app.inventory.model.ShareOfShelfTransactionWithDetails;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ShareOfShelfHeaderDao_Impl extends ShareOfShelfHeaderDao {
    /**
     * The database that every adapter and statement below is compiled against. It is public so
     * that getDb and the static insertAllWithDetails can reach it; the static method receives the
     * DAO as a parameter.
     */
    public final RoomDatabase __db;
    /**
     * INSERT OR IGNORE adapter for headers, used by insertAllIgnore and insertAndReturnId. A
     * header whose row would conflict with a stored one is skipped rather than failing the call.
     */
    public final EntityInsertionAdapter<ShareOfShelfTransactionHeader> __insertionAdapterOfShareOfShelfTransactionHeader_1;
    public final EntityInsertionAdapter<ShareOfShelfTransactionHeader> __insertionAdapterOfShareOfShelfTransactionHeader_2;
    /**
     * Writes detail rows. Only the final batch of insertAllWithDetails uses it, so that batch is
     * the only path by which details reach the table here.
     */
    public final EntityInsertionAdapter<ShareOfShelfTransactionDetails> __insertionAdapterOfShareOfShelfTransactionDetails;
    /**
     * Deletes by id alone; delete(header) uses it, and no other header field takes part in the
     * match.
     */
    public final EntityDeletionOrUpdateAdapter<ShareOfShelfTransactionHeader> __deletionAdapterOfShareOfShelfTransactionHeader;
    public final SharedSQLiteStatement __preparedStmtOfDeleteHeaderById;
    /**
     * Run by insertAllWithDetails for each incoming transaction whose status is 0.
     */
    public final SharedSQLiteStatement __preparedStmtOfSetStatus12ByCycleAndOwner;
    /**
     * Run by insertAllWithDetails just before a new header is inserted. It moves the owner's open
     * headers in earlier cycles to status 10.
     */
    public final SharedSQLiteStatement __preparedStmtOfExpirePreviousCycles;
    /**
     * Run right after the expiry statement, on the same owner and cycle; the note at its use
     * explains why it must come before the insert.
     */
    public final SharedSQLiteStatement __preparedStmtOfSetStatus11ByOwnerAndCycle;
    /**
     * No method in this class executes it. getMarkMessagesReadStatement hands it out, and the
     * caller binds the owner id at position 1 and the user id at position 2.
     */
    public final SharedSQLiteStatement __preparedStmtOfMarkMessagesReadStatus;

    /**
     * Builds each adapter and statement once. A SharedSQLiteStatement hands out one compiled
     * statement that is reused while it is free. For that reason, each acquire further down is
     * paired with a release in a finally block, which hands the statement back even when the
     * update throws.
     */
    public ShareOfShelfHeaderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShareOfShelfTransactionHeader_1 = new EntityInsertionAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                // The adapter is declared without a type argument, so the value arrives as an
                // Object and is cast. Passing anything other than a header fails with a
                // ClassCastException.
                ShareOfShelfTransactionHeader header = (ShareOfShelfTransactionHeader) value;
                // Position 1 feeds nullif(?, 0) in the SQL below. An id of 0 is written as NULL,
                // so the row is inserted without the caller's id; any other id is written as
                // given.
                stmt.bindLong(1, header.getId());
                stmt.bindLong(2, header.getUserId());
                stmt.bindLong(3, header.getCycleId());
                stmt.bindLong(4, header.getOwnerId());
                // Android's bindString rejects null, so each nullable text column is checked first
                // and bound as SQL NULL when it is missing. Positions 5 to 22 follow the column
                // order of the INSERT below, one for one.
                if (header.getDeviceModifiedBy() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, header.getDeviceModifiedBy());
                }
                if (header.getDeviceModifiedDatetime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, header.getDeviceModifiedDatetime());
                }
                if (header.getDeviceCreatedDatetime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, header.getDeviceCreatedDatetime());
                }
                stmt.bindLong(8, header.getVersion());
                stmt.bindLong(9, header.getModuleId());
                if (header.getModifiedBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, header.getModifiedBy());
                }
                if (header.getModifiedDatetime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, header.getModifiedDatetime());
                }
                stmt.bindLong(12, header.getStatus());
                if (header.getStartLocation() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, header.getStartLocation());
                }
                // The latitude and longitude getters return a boxed Double, which is unboxed only
                // after the null check, because unboxing null would throw.
                if (header.getStartLatitude() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindDouble(14, header.getStartLatitude());
                }
                if (header.getStartLongitude() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, header.getStartLongitude());
                }
                if (header.getEndLocation() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, header.getEndLocation());
                }
                if (header.getEndLatitude() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindDouble(17, header.getEndLatitude());
                }
                if (header.getEndLongitude() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindDouble(18, header.getEndLongitude());
                }
                if (header.getUpdatedBy() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, header.getUpdatedBy());
                }
                // message_read is a nullable Integer stored as an integer column; intValue is
                // taken only once the value is known not to be null.
                if (header.getMessageRead() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, header.getMessageRead().intValue());
                }
                if (header.getMessageReadDatetime() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, header.getMessageReadDatetime());
                }
                if (header.getCreatedBy() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, header.getCreatedBy());
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE means that when a row breaks a constraint, the statement does nothing
                // for that row and the rest of the batch goes on. There are 22 placeholders here,
                // so a new column needs a placeholder, a column name and a bind call at the
                // matching position.
                return "INSERT OR IGNORE INTO `transaction_share_of_shelf_header` (`id`,`user_id`,`cycle_id`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds exactly as the adapter above, but uses INSERT OR REPLACE. A conflicting stored row
        // is removed and this one is written in its place. upsertAndReturnId and upsertAll use this
        // adapter. Both adapters bind the same positions, so a column change must be made in both
        // bindings and in both SQL strings.
        this.__insertionAdapterOfShareOfShelfTransactionHeader_2 = new EntityInsertionAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                ShareOfShelfTransactionHeader header = (ShareOfShelfTransactionHeader) value;
                stmt.bindLong(1, header.getId());
                stmt.bindLong(2, header.getUserId());
                stmt.bindLong(3, header.getCycleId());
                stmt.bindLong(4, header.getOwnerId());
                if (header.getDeviceModifiedBy() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, header.getDeviceModifiedBy());
                }
                if (header.getDeviceModifiedDatetime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, header.getDeviceModifiedDatetime());
                }
                if (header.getDeviceCreatedDatetime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, header.getDeviceCreatedDatetime());
                }
                stmt.bindLong(8, header.getVersion());
                stmt.bindLong(9, header.getModuleId());
                if (header.getModifiedBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, header.getModifiedBy());
                }
                if (header.getModifiedDatetime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, header.getModifiedDatetime());
                }
                stmt.bindLong(12, header.getStatus());
                if (header.getStartLocation() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, header.getStartLocation());
                }
                if (header.getStartLatitude() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindDouble(14, header.getStartLatitude());
                }
                if (header.getStartLongitude() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, header.getStartLongitude());
                }
                if (header.getEndLocation() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, header.getEndLocation());
                }
                if (header.getEndLatitude() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindDouble(17, header.getEndLatitude());
                }
                if (header.getEndLongitude() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindDouble(18, header.getEndLongitude());
                }
                if (header.getUpdatedBy() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, header.getUpdatedBy());
                }
                if (header.getMessageRead() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, header.getMessageRead().intValue());
                }
                if (header.getMessageReadDatetime() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, header.getMessageReadDatetime());
                }
                if (header.getCreatedBy() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, header.getCreatedBy());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `transaction_share_of_shelf_header` (`id`,`user_id`,`cycle_id`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__insertionAdapterOfShareOfShelfTransactionDetails = new EntityInsertionAdapter(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                ShareOfShelfTransactionDetails details = (ShareOfShelfTransactionDetails) value;
                // Position 1 goes through nullif(?, 0). A detail whose id is 0 is inserted without
                // an id, while a detail read back from the table by insertAllWithDetails is
                // written with its stored id.
                stmt.bindLong(1, details.getId());
                // header_id is what links a detail to its header. insertAllWithDetails sets it
                // from the stored or newly returned header id, not from the incoming detail's own
                // header id.
                stmt.bindLong(2, details.getHeaderId());
                stmt.bindLong(3, details.getItemId());
                stmt.bindLong(4, details.getFacing());
                // quantity is a nullable Double and is stored as NULL when it is absent.
                if (details.getQuantity() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, details.getQuantity());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means that when a detail conflicts with a stored row on a unique key,
                // the stored row is deleted and this one is inserted in its place.
                return "INSERT OR REPLACE INTO `transaction_share_of_shelf_details` (`id`,`header_id`,`item_id`,`facing`,`quantity`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // Binds only the id into the WHERE clause; handle runs this DELETE once for the given
        // header.
        this.__deletionAdapterOfShareOfShelfTransactionHeader = new EntityDeletionOrUpdateAdapter<ShareOfShelfTransactionHeader>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `transaction_share_of_shelf_header` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShareOfShelfTransactionHeader value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfDeleteHeaderById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_share_of_shelf_header WHERE id = ?";
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfSetStatus12ByCycleAndOwner = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets every header of this cycle and owner to 12, whatever its user or current
                // status. A NULL cycle id matches no row, since cycle_id = NULL is never true in
                // SQL.
                return "UPDATE transaction_share_of_shelf_header SET status = 12  WHERE cycle_id = ? AND owner_id = ?";
            }
        };
        this.__preparedStmtOfExpirePreviousCycles = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Position 1 is the incoming cycle id and selects cycle b. The subquery returns
                // the ids of every cycle with for_sos = 1 whose start date falls on an earlier day
                // than b's. Only this owner's status-1 headers in those cycles go to status 10,
                // with message_read reset to 0. DATE() drops the time of day, so two cycles that
                // start on the same day never expire each other, and b itself is never included. A
                // NULL or unknown cycle id leaves the join empty, and nothing changes.
                return "UPDATE transaction_share_of_shelf_header set status = 10, message_read = 0 WHERE cycle_id IN (   SELECT a.id FROM cycles a    JOIN cycles b ON b.id = ?    WHERE DATE(b.start_date) > Date(a.start_date)    AND a.for_sos = 1) AND owner_id = ? AND status = 1";
            }
        };
        this.__preparedStmtOfSetStatus11ByOwnerAndCycle = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The bind order differs from the status-12 statement: the owner is at position 1
                // and the cycle at position 2. message_read is reset to 0, which makes these rows
                // candidates for the mark-read statement.
                return "UPDATE transaction_share_of_shelf_header SET status = 11, message_read = 0 WHERE owner_id = ? AND cycle_id = ?";
            }
        };
        this.__preparedStmtOfMarkMessagesReadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Marks as read every unread header of the owner at position 1 that meets one of
                // two conditions. It is in status 9, 10 or 11 for any user, or in status 3, 7 or 8
                // for a user other than the one at position 2. DATETIME('now') stores SQLite's
                // current UTC time as text. Rows with message_read NULL are untouched, because
                // NULL = 0 is not true.
                return "UPDATE transaction_share_of_shelf_header SET message_read = 1, message_read_datetime = DATETIME('now') WHERE message_read = 0 AND owner_id = ? AND (status IN (9,10,11) OR (status IN (3, 7, 8) AND user_id != ?)) ";
            }
        };
    }

    // Merges incoming transactions into the stored headers and details.
    public static void insertAllWithDetails(ShareOfShelfHeaderDao_Impl dao, List list, long version, boolean useOwnVersion) {
        // Both lists only collect; nothing in them reaches the tables until the loop has ended.
        // headers holds stored headers to rewrite and detailsList holds every detail to insert or
        // replace. Both are written at the end, details first.
        ArrayList<ShareOfShelfTransactionHeader> headers = new ArrayList<>();
        ArrayList<ShareOfShelfTransactionDetails> detailsList = new ArrayList<>();
        // The raw List is cast per element, so every element must be a
        // ShareOfShelfTransactionWithDetails or the loop throws a ClassCastException.
        for (ShareOfShelfTransactionWithDetails transaction : (List<ShareOfShelfTransactionWithDetails>) list) {
            // A status-0 transaction is not stored. It only moves all headers of its cycle and
            // owner to 12, and the continue skips the version, header and details handling below,
            // so its details are dropped.
            if (transaction.getStatus() == 0) {
                Long cycleId = transaction.getCycleId();
                long ownerId = transaction.getOwnerId();
                // Room's check that fails when this runs inside a suspending coroutine
                // transaction, where blocking database calls like these are not allowed.
                dao.__db.assertNotSuspendingTransaction();
                final SupportSQLiteStatement _stmt = dao.__preparedStmtOfSetStatus12ByCycleAndOwner.acquire();
                // A null cycle id is bound as NULL, and since cycle_id = NULL never holds, the
                // update then changes no row.
                if (cycleId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindLong(1, cycleId);
                }
                _stmt.bindLong(2, ownerId);
                // This transaction nests inside the one insertAll opened, so endTransaction here
                // only closes the inner level and nothing is committed until insertAll ends. If
                // executeUpdateDelete throws, setTransactionSuccessful is skipped and Android
                // marks the whole outer transaction to roll back.
                dao.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                    // release the shared statement
                    SharedSQLiteStatement _shared = dao.__preparedStmtOfSetStatus12ByCycleAndOwner;
                    _shared.release(_stmt);
                }
                continue;
            }
            // A status-7 transaction first clears the details of this owner and cycle's headers
            // whose status is above 7. It then falls through to the merge below, since there is no
            // continue, like any other status.
            if (transaction.getStatus() == 7) {
                Long cycleId = transaction.getCycleId();
                long ownerId = transaction.getOwnerId();
                // status > 7 matches any stored status from 8 upward, such as 8, 9, 10, 11 or 12.
                // Only their detail rows are deleted below; the header rows themselves stay.
                final String _sql = "SELECT id FROM transaction_share_of_shelf_header WHERE owner_id = ? AND cycle_id = ? AND status > 7";
                final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
                _statement.bindLong(1, ownerId);
                // With a null cycle id the select finds no header, and the delete below then
                // removes nothing.
                if (cycleId == null) {
                    _statement.bindNull(2);
                } else {
                    _statement.bindLong(2, cycleId);
                }
                dao.__db.assertNotSuspendingTransaction();
                final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
                int _count;
                long[] _headerIds;
                try {
                    // The id array is sized from getCount before the rows are read, so _count also
                    // gives the number of placeholders in the DELETE.
                    _count = _cursor.getCount();
                    _headerIds = new long[_count];
                    int _index = 0;
                    while (_cursor.moveToNext()) {
                        _headerIds[_index] = _cursor.getLong(0);
                        _index++;
                    }
                } finally {
                    _cursor.close();
                    _statement.release();
                }
                dao.__db.assertNotSuspendingTransaction();
                // Builds one placeholder per id. With ids 4, 9 and 15 the SQL ends in (?,?,?), and
                // the ids are bound at positions 1 to 3. With no match the list is empty, which
                // SQLite accepts and treats as matching nothing.
                final StringBuilder _stringBuilder = new StringBuilder();
                _stringBuilder.append("DELETE FROM transaction_share_of_shelf_details WHERE header_id in (");
                StringUtil.appendPlaceholders(_stringBuilder, _count);
                final String _deleteSql = _stringBuilder.append(")").toString();
                // Compiled afresh for each status-7 transaction, because the placeholder count
                // changes with the number of matching headers.
                final SupportSQLiteStatement _deleteStmt = dao.__db.compileStatement(_deleteSql);
                int _argIndex = 1;
                for (int _i = 0; _i < _count; _i++) {
                    _deleteStmt.bindLong(_argIndex, _headerIds[_i]);
                    _argIndex++;
                }
                dao.__db.beginTransaction();
                try {
                    _deleteStmt.executeUpdateDelete();
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                }
            }
            // useOwnVersion chooses which version the header will carry. With a batch version of
            // 50 and a transaction version of 42, true stores 42 and false stores 50.
            long newVersion = useOwnVersion ? transaction.getVersion() : version;
            long ownerId = transaction.getOwnerId();
            // Unlike the status 0 and 7 paths, the cycle id is unboxed to a primitive here. From
            // this point a transaction needs a non-null cycle id, or a NullPointerException ends
            // the whole insertAll.
            long cycleId = transaction.getCycleId();
            long userId = transaction.getUserId();
            // Looks for a stored header with the same owner, cycle and user. That triple decides
            // whether the transaction updates a stored header or becomes a new one.
            final String _sql = "SELECT * FROM transaction_share_of_shelf_header WHERE owner_id = ? AND cycle_id = ? AND user_id = ?";
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
            _statement.bindLong(1, ownerId);
            _statement.bindLong(2, cycleId);
            _statement.bindLong(3, userId);
            dao.__db.assertNotSuspendingTransaction();
            final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
            ShareOfShelfTransactionHeader header;
            try {
                // getColumnIndexOrThrow throws an IllegalArgumentException if the table lacks one
                // of these columns, so the read fails before any row is mapped.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
                final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
                final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
                final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
                final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
                final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
                final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
                final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
                final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
                final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
                final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
                final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
                final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
                final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
                final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
                final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
                final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
                // Only the first matching row is read. If several headers share owner, cycle and
                // user, the others are left as they are.
                if (_cursor.moveToFirst()) {
                    final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final long _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                    final long _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
                    final String _tmpDeviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                    final String _tmpDeviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                    final String _tmpDeviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                    final long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                    final long _tmpModuleId = _cursor.getLong(_cursorIndexOfModuleId);
                    final String _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                    final String _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                    final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    final String _tmpStartLocation = _cursor.getString(_cursorIndexOfStart);
                    // getDouble would give 0.0 for a NULL column, so isNull is checked first to
                    // keep a missing coordinate as null rather than zero.
                    final Double _tmpStartLatitude;
                    if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                        _tmpStartLatitude = null;
                    } else {
                        _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                    }
                    final Double _tmpStartLongitude;
                    if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                        _tmpStartLongitude = null;
                    } else {
                        _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                    }
                    final String _tmpEndLocation = _cursor.getString(_cursorIndexOfEnd);
                    final Double _tmpEndLatitude;
                    if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                        _tmpEndLatitude = null;
                    } else {
                        _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                    }
                    final Double _tmpEndLongitude;
                    if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                        _tmpEndLongitude = null;
                    } else {
                        _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                    }
                    final String _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
                    final Integer _tmpMessageRead;
                    if (_cursor.isNull(_cursorIndexOfMessageRead)) {
                        _tmpMessageRead = null;
                    } else {
                        _tmpMessageRead = _cursor.getInt(_cursorIndexOfMessageRead);
                    }
                    final String _tmpMessageReadDatetime = _cursor.getString(_cursorIndexOfMessageReadDatetime);
                    final String _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                    // Rebuilds the stored header from all 22 columns, and the constructor's
                    // argument order must match this list. Because every field comes from the row,
                    // the header written back later keeps its stored values except those changed
                    // below.
                    header = new ShareOfShelfTransactionHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
                } else {
                    header = null;
                }
            } finally {
                _cursor.close();
                _statement.release();
            }
            // A stored header was found. Both the status-8 branch and the general update edit this
            // object in memory and queue it; neither writes it at this point.
            if (header != null) {
                // An incoming status of 8 changes a stored header only when its status is 3,
                // turning it to 8; any other stored status stays. Version, modified fields and the
                // incoming details are all skipped, but the header is still queued and rewritten
                // by upsertAll.
                if (transaction.getStatus() == 8) {
                    if (header.getStatus() == 3) {
                        header.setStatus(8);
                    }
                    headers.add(header);
                    continue;
                }
                // An incoming status of 1 is stored as 3, and every other status is copied. A
                // transaction with 1 leaves the header at 3, and one with 6 leaves it at 6.
                if (transaction.getStatus() == 1) {
                    header.setStatus(3);
                } else {
                    header.setStatus(transaction.getStatus());
                }
                // Only the status, modifier, modified time and version come from the transaction.
                // Every other field, including the id, is kept from the stored row, so upsertAll
                // writes the header back with its stored id.
                header.setModifiedBy(transaction.getModifiedBy());
                header.setModifiedDatetime(transaction.getModifiedDatetime());
                header.setVersion(newVersion);
                headers.add(header);
                // Each incoming detail is matched to a stored one by header id, item id and
                // facing. A null details list adds nothing.
                if (transaction.getDetails() != null) {
                    for (ShareOfShelfTransactionDetails details : transaction.getDetails()) {
                        long headerId = header.getId();
                        long itemId = details.getItemId();
                        long facing = details.getFacing();
                        // Runs one lookup per incoming detail, so a transaction with 20 details
                        // runs 20 queries here.
                        final String _detailSql = "SELECT * FROM transaction_share_of_shelf_details WHERE header_id = ? AND item_id = ? AND facing = ?";
                        final RoomSQLiteQuery _detailStatement = RoomSQLiteQuery.acquire(_detailSql, 3);
                        _detailStatement.bindLong(1, headerId);
                        _detailStatement.bindLong(2, itemId);
                        _detailStatement.bindLong(3, facing);
                        dao.__db.assertNotSuspendingTransaction();
                        final Cursor _detailCursor = DBUtil.query(dao.__db, _detailStatement, false, null);
                        ShareOfShelfTransactionDetails existing;
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_detailCursor, "id");
                            final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_detailCursor, "header_id");
                            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_detailCursor, "item_id");
                            final int _cursorIndexOfFacing = CursorUtil.getColumnIndexOrThrow(_detailCursor, "facing");
                            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_detailCursor, "quantity");
                            if (_detailCursor.moveToFirst()) {
                                final long _tmpId = _detailCursor.getLong(_cursorIndexOfId);
                                final long _tmpHeaderId = _detailCursor.getLong(_cursorIndexOfHeaderId);
                                final long _tmpItemId = _detailCursor.getLong(_cursorIndexOfItemId);
                                final long _tmpFacing = _detailCursor.getLong(_cursorIndexOfFacing);
                                final Double _tmpQuantity = _detailCursor.isNull(_cursorIndexOfQuantity) ? null : Double.valueOf(_detailCursor.getDouble(_cursorIndexOfQuantity));
                                existing = new ShareOfShelfTransactionDetails(_tmpId, _tmpHeaderId, _tmpItemId, _tmpFacing, _tmpQuantity);
                            } else {
                                existing = null;
                            }
                        } finally {
                            _detailCursor.close();
                            _detailStatement.release();
                        }
                        // A match keeps its stored id and header id and takes only the new
                        // quantity. Otherwise a new detail is built for the stored header's id,
                        // with the incoming item, facing and quantity.
                        if (existing != null) {
                            existing.setQuantity(details.getQuantity());
                            detailsList.add(existing);
                        } else {
                            detailsList.add(new ShareOfShelfTransactionDetails(header.getId(), details.getItemId(), details.getFacing(), details.getQuantity()));
                        }
                    }
                }
            } else {
                // There is no stored header for this owner, cycle and user, so the transaction
                // itself is inserted as a new header. The same 1-to-3 status rule applies as
                // above.
                if (transaction.getStatus() == 1) {
                    transaction.setStatus(3);
                } else {
                    transaction.setStatus(transaction.getStatus());
                }
                transaction.setVersion(newVersion);
                long expireOwnerId = transaction.getOwnerId();
                Long expireCycleId = transaction.getCycleId();
                dao.__db.assertNotSuspendingTransaction();
                // Before the insert, this owner's status-1 headers in earlier cycles are expired,
                // as the statement's SQL describes. Then every header of this owner and cycle is
                // closed with 11.
                final SupportSQLiteStatement _expireStmt = dao.__preparedStmtOfExpirePreviousCycles.acquire();
                if (expireCycleId == null) {
                    _expireStmt.bindNull(1);
                } else {
                    _expireStmt.bindLong(1, expireCycleId);
                }
                _expireStmt.bindLong(2, expireOwnerId);
                dao.__db.beginTransaction();
                try {
                    _expireStmt.executeUpdateDelete();
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                    SharedSQLiteStatement _shared = dao.__preparedStmtOfExpirePreviousCycles;
                    _shared.release(_expireStmt);
                }
                long closeOwnerId = transaction.getOwnerId();
                Long closeCycleId = transaction.getCycleId();
                dao.__db.assertNotSuspendingTransaction();
                // Status 11 is set on every stored header for this owner and cycle, whatever its
                // user. This must run before upsertAndReturnId below. If it ran after, the header just
                // inserted would match the same WHERE and be set to 11 as well.
                final SupportSQLiteStatement _closeStmt = dao.__preparedStmtOfSetStatus11ByOwnerAndCycle.acquire();
                _closeStmt.bindLong(1, closeOwnerId);
                if (closeCycleId == null) {
                    _closeStmt.bindNull(2);
                } else {
                    _closeStmt.bindLong(2, closeCycleId);
                }
                dao.__db.beginTransaction();
                try {
                    _closeStmt.executeUpdateDelete();
                    dao.__db.setTransactionSuccessful();
                } finally {
                    dao.__db.endTransaction();
                    SharedSQLiteStatement _shared = dao.__preparedStmtOfSetStatus11ByOwnerAndCycle;
                    _shared.release(_closeStmt);
                }
                // Setting the id to 0 makes nullif(?, 0) bind NULL, so the row is inserted without
                // the incoming id. The row id SQLite assigns is what upsertAndReturnId returns.
                transaction.setId(0L);
                // A missing device-created time falls back to the transaction's modified time.
                if (transaction.getDeviceCreatedDatetime() == null) {
                    transaction.setDeviceCreatedDatetime(transaction.getModifiedDatetime());
                }
                // This header is written now rather than batched, because its details need the
                // returned row id as their header_id.
                long newHeaderId = dao.upsertAndReturnId(transaction);
                if (transaction.getDetails() != null) {
                    for (ShareOfShelfTransactionDetails details : transaction.getDetails()) {
                        // Every incoming detail of a new header is added as a new detail, pointing
                        // at the returned row id, without the lookup that stored headers go
                        // through.
                        detailsList.add(new ShareOfShelfTransactionDetails(newHeaderId, details.getItemId(), details.getFacing(), details.getQuantity()));
                    }
                }
            }
        }
        // The batches collected in the loop are written last: all collected details first, then
        // the stored headers. Both run inside insertAll's transaction, so they commit together
        // with every status update and delete issued above.
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfShareOfShelfTransactionDetails.insert(detailsList);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }
        // Rewrites the queued stored headers with INSERT OR REPLACE. New headers were already
        // written one at a time, so they are not in this list.
        dao.upsertAll(headers);
        headers.size();
    }

    @Override
    public void insertAllIgnore(List<ShareOfShelfTransactionHeader> t) {
        // The whole list goes in one transaction. OR IGNORE skips rows that conflict, but any
        // other failure rolls back the rows already inserted in this call.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfShareOfShelfTransactionHeader_1.insert(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one header unless a row with its id exists; returns the new row id, or -1 when the
     * insert was ignored.
     */
    @Override
    public long insertAndReturnId(ShareOfShelfTransactionHeader header) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfShareOfShelfTransactionHeader_1.insertAndReturnId(header);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the header row with this header's id. Its detail rows stay.
     */
    @Override
    public void delete(ShareOfShelfTransactionHeader header) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the DELETE for this one header. If no row has its id, nothing is removed
            // and no error is raised.
            __deletionAdapterOfShareOfShelfTransactionHeader.handle(header);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(ShareOfShelfTransactionHeader header) {
        // Writes with INSERT OR REPLACE and returns the row id SQLite gives the written row.
        // insertAllWithDetails sets the id to 0 first and relies on this return value as the new
        // header's key.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfShareOfShelfTransactionHeader_2.insertAndReturnId(header);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<ShareOfShelfTransactionHeader> t) {
        // Writes the batch in one transaction. insertAllWithDetails passes the stored headers it
        // updated, each with its stored id.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfShareOfShelfTransactionHeader_2.insert(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ShareOfShelfTransactionHeader> getAll() {
        // Reads every header row with no filter and no ORDER BY, so the list order is whatever
        // SQLite returns.
        final String _sql = "SELECT * FROM transaction_share_of_shelf_header";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
            final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
            final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
            final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            // The list is presized from the cursor's row count. An empty table returns an empty
            // list, never null.
            final List<ShareOfShelfTransactionHeader> _result = new ArrayList<ShareOfShelfTransactionHeader>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ShareOfShelfTransactionHeader _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final long _tmpCycleId;
                _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                final long _tmpOwnerId;
                _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
                final String _tmpDeviceModifiedBy;
                _tmpDeviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                final String _tmpDeviceModifiedDatetime;
                _tmpDeviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                final String _tmpDeviceCreatedDatetime;
                _tmpDeviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                final long _tmpModuleId;
                _tmpModuleId = _cursor.getLong(_cursorIndexOfModuleId);
                final String _tmpModifiedBy;
                _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                final String _tmpModifiedDatetime;
                _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpStartLocation;
                _tmpStartLocation = _cursor.getString(_cursorIndexOfStart);
                final Double _tmpStartLatitude;
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                    _tmpStartLatitude = null;
                } else {
                    _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                }
                final Double _tmpStartLongitude;
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                    _tmpStartLongitude = null;
                } else {
                    _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                }
                final String _tmpEndLocation;
                _tmpEndLocation = _cursor.getString(_cursorIndexOfEnd);
                final Double _tmpEndLatitude;
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                    _tmpEndLatitude = null;
                } else {
                    _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                }
                final Double _tmpEndLongitude;
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                    _tmpEndLongitude = null;
                } else {
                    _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                }
                final String _tmpUpdatedBy;
                _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
                final Integer _tmpMessageRead;
                if (_cursor.isNull(_cursorIndexOfMessageRead)) {
                    _tmpMessageRead = null;
                } else {
                    _tmpMessageRead = _cursor.getInt(_cursorIndexOfMessageRead);
                }
                final String _tmpMessageReadDatetime;
                _tmpMessageReadDatetime = _cursor.getString(_cursorIndexOfMessageReadDatetime);
                final String _tmpCreatedBy;
                _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                _item = new ShareOfShelfTransactionHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ShareOfShelfTransactionHeader> getAllActive() {
        // Picks headers in status 2 or 6, or in status 9, 10 or 11 once message_read is 1. LIMIT 1
        // without an ORDER BY means the list holds at most one header, and which one is not fixed
        // when several match.
        final String _sql = "SELECT * FROM transaction_share_of_shelf_header WHERE (status = 2 OR status = 6 OR (status IN (9, 10, 11) AND message_read = 1)) LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
            final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
            final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
            final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            final List<ShareOfShelfTransactionHeader> _result = new ArrayList<ShareOfShelfTransactionHeader>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ShareOfShelfTransactionHeader _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final long _tmpCycleId;
                _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                final long _tmpOwnerId;
                _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
                final String _tmpDeviceModifiedBy;
                _tmpDeviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                final String _tmpDeviceModifiedDatetime;
                _tmpDeviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                final String _tmpDeviceCreatedDatetime;
                _tmpDeviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                final long _tmpModuleId;
                _tmpModuleId = _cursor.getLong(_cursorIndexOfModuleId);
                final String _tmpModifiedBy;
                _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                final String _tmpModifiedDatetime;
                _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpStartLocation;
                _tmpStartLocation = _cursor.getString(_cursorIndexOfStart);
                final Double _tmpStartLatitude;
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                    _tmpStartLatitude = null;
                } else {
                    _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                }
                final Double _tmpStartLongitude;
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                    _tmpStartLongitude = null;
                } else {
                    _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                }
                final String _tmpEndLocation;
                _tmpEndLocation = _cursor.getString(_cursorIndexOfEnd);
                final Double _tmpEndLatitude;
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                    _tmpEndLatitude = null;
                } else {
                    _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                }
                final Double _tmpEndLongitude;
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                    _tmpEndLongitude = null;
                } else {
                    _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                }
                final String _tmpUpdatedBy;
                _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
                final Integer _tmpMessageRead;
                if (_cursor.isNull(_cursorIndexOfMessageRead)) {
                    _tmpMessageRead = null;
                } else {
                    _tmpMessageRead = _cursor.getInt(_cursorIndexOfMessageRead);
                }
                final String _tmpMessageReadDatetime;
                _tmpMessageReadDatetime = _cursor.getString(_cursorIndexOfMessageReadDatetime);
                final String _tmpCreatedBy;
                _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                _item = new ShareOfShelfTransactionHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getLastVersion() {
        // Returns the highest stored version; with versions 3, 7 and 5 it returns 7. An empty
        // table gives 0, the same result as a table whose highest version is 0.
        final String _sql = "SELECT version FROM transaction_share_of_shelf_header ORDER BY version DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<ShareOfShelfTransactionHeader>> observeByCycle(Long ownerId) {
        // The inner query takes this owner's headers, leaving out statuses 0, 9, 10, 11 and 12, in
        // modified_datetime order. The join keeps only headers whose cycle exists in cycles. GROUP
        // BY cycle_id returns one header row per cycle, and the cycles come out with the newest
        // start_date first. Despite the method's name, the bound value is an owner id.
        final String _sql = "SELECT sos.* FROM ( SELECT * FROM transaction_share_of_shelf_header WHERE owner_id = ? AND status NOT IN (0, 9, 10, 11, 12) ORDER BY modified_datetime ) sos JOIN cycles cycle ON sos.cycle_id = cycle.id GROUP BY sos.cycle_id ORDER BY cycle.start_date DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null owner is bound as NULL, and owner_id = NULL matches nothing, so the LiveData then
        // emits an empty list.
        if (ownerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, ownerId);
        }
        // The LiveData re-runs the callable whenever the header table or cycles changes, since
        // both appear in the query. false means Room does not wrap each run in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"transaction_share_of_shelf_header","cycles"}, false, new Callable<List<ShareOfShelfTransactionHeader>>() {
            @Override
            public List<ShareOfShelfTransactionHeader> call() throws Exception {
                // Room runs this on its query executor each time the active LiveData is
                // invalidated. The same bound statement is reused for every run, so it is not
                // released here.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
                    final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
                    final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
                    final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
                    final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
                    final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
                    final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
                    final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
                    final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
                    final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
                    final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
                    final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
                    final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
                    final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
                    final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
                    final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
                    final List<ShareOfShelfTransactionHeader> _result = new ArrayList<ShareOfShelfTransactionHeader>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ShareOfShelfTransactionHeader _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpUserId;
                        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                        final long _tmpCycleId;
                        _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                        final long _tmpOwnerId;
                        _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
                        final String _tmpDeviceModifiedBy;
                        _tmpDeviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                        final String _tmpDeviceModifiedDatetime;
                        _tmpDeviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                        final String _tmpDeviceCreatedDatetime;
                        _tmpDeviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                        final long _tmpVersion;
                        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                        final long _tmpModuleId;
                        _tmpModuleId = _cursor.getLong(_cursorIndexOfModuleId);
                        final String _tmpModifiedBy;
                        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                        final String _tmpModifiedDatetime;
                        _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final String _tmpStartLocation;
                        _tmpStartLocation = _cursor.getString(_cursorIndexOfStart);
                        final Double _tmpStartLatitude;
                        if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                            _tmpStartLatitude = null;
                        } else {
                            _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                        }
                        final Double _tmpStartLongitude;
                        if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                            _tmpStartLongitude = null;
                        } else {
                            _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                        }
                        final String _tmpEndLocation;
                        _tmpEndLocation = _cursor.getString(_cursorIndexOfEnd);
                        final Double _tmpEndLatitude;
                        if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                            _tmpEndLatitude = null;
                        } else {
                            _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                        }
                        final Double _tmpEndLongitude;
                        if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                            _tmpEndLongitude = null;
                        } else {
                            _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                        }
                        final String _tmpUpdatedBy;
                        _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
                        final Integer _tmpMessageRead;
                        if (_cursor.isNull(_cursorIndexOfMessageRead)) {
                            _tmpMessageRead = null;
                        } else {
                            _tmpMessageRead = _cursor.getInt(_cursorIndexOfMessageRead);
                        }
                        final String _tmpMessageReadDatetime;
                        _tmpMessageReadDatetime = _cursor.getString(_cursorIndexOfMessageReadDatetime);
                        final String _tmpCreatedBy;
                        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                        _item = new ShareOfShelfTransactionHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the statement back to Room's pool only when the callable is
            // garbage-collected, because the statement must outlive every run of call.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public ShareOfShelfTransactionHeader findById(long id) {
        // Returns the single header with this id, or null when none exists, since moveToFirst is
        // then false.
        final String _sql = "SELECT * FROM transaction_share_of_shelf_header WHERE id = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
            final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
            final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
            final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            final ShareOfShelfTransactionHeader _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final long _tmpCycleId;
                _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                final long _tmpOwnerId;
                _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
                final String _tmpDeviceModifiedBy;
                _tmpDeviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                final String _tmpDeviceModifiedDatetime;
                _tmpDeviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                final String _tmpDeviceCreatedDatetime;
                _tmpDeviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                final long _tmpModuleId;
                _tmpModuleId = _cursor.getLong(_cursorIndexOfModuleId);
                final String _tmpModifiedBy;
                _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                final String _tmpModifiedDatetime;
                _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpStartLocation;
                _tmpStartLocation = _cursor.getString(_cursorIndexOfStart);
                final Double _tmpStartLatitude;
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                    _tmpStartLatitude = null;
                } else {
                    _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                }
                final Double _tmpStartLongitude;
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                    _tmpStartLongitude = null;
                } else {
                    _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                }
                final String _tmpEndLocation;
                _tmpEndLocation = _cursor.getString(_cursorIndexOfEnd);
                final Double _tmpEndLatitude;
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                    _tmpEndLatitude = null;
                } else {
                    _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                }
                final Double _tmpEndLongitude;
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                    _tmpEndLongitude = null;
                } else {
                    _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                }
                final String _tmpUpdatedBy;
                _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
                final Integer _tmpMessageRead;
                if (_cursor.isNull(_cursorIndexOfMessageRead)) {
                    _tmpMessageRead = null;
                } else {
                    _tmpMessageRead = _cursor.getInt(_cursorIndexOfMessageRead);
                }
                final String _tmpMessageReadDatetime;
                _tmpMessageReadDatetime = _cursor.getString(_cursorIndexOfMessageReadDatetime);
                final String _tmpCreatedBy;
                _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                _result = new ShareOfShelfTransactionHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(List<ShareOfShelfTransactionWithDetails> transactions, long version, boolean useOwnVersion) {
        // Opens the outer transaction that every nested begin and end in insertAllWithDetails
        // joins. If any step throws, setTransactionSuccessful is skipped. The status updates,
        // deletes, inserts and batches for the whole list then roll back together.
        __db.beginTransaction();
        try {
            insertAllWithDetails(this, transactions, version, useOwnVersion);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /*
     * The database and the mark-messages-read statement under the names TransactionMessageDaoImpl
     * reads them by (db, markMessagesReadStatement).
     */
    public RoomDatabase getDb() {
        // Exposes the DAO's database so that code outside this class can run the shared statements
        // against it.
        return __db;
    }

    /**
     * A caller must acquire a statement from it, bind the owner id and then the user id, and
     * release it again afterwards.
     */
    public SharedSQLiteStatement getMarkMessagesReadStatement() {
        return __preparedStmtOfMarkMessagesReadStatus;
    }

    /**
     * The headers sync has still to send: the same states getAllActive picks, without its limit.
     * Re-read whenever the header table changes.
     */
    @Override
    public LiveData<List<ShareOfShelfTransactionHeader>> observeUnsent() {
        // Rebuilt whenever the header table changes. It reads only the matching ids and then loads
        // each full header through findById, so n matching headers cost n + 1 queries. The order
        // follows the id query, which has no ORDER BY.
        return __db.getInvalidationTracker().createLiveData(new String[] {"transaction_share_of_shelf_header"}, false, () -> {
            final List<ShareOfShelfTransactionHeader> result = new java.util.ArrayList<>();
            final Cursor cursor = __db.query(new androidx.sqlite.db.SimpleSQLiteQuery("SELECT id FROM transaction_share_of_shelf_header WHERE (status = 2 OR status = 6 OR (status IN (9, 10, 11) AND message_read = 1))"));
            try {
                while (cursor.moveToNext()) {
                    // Each id goes through findById, which runs its own query and repeats the
                    // suspending-transaction check.
                    result.add(findById(cursor.getLong(0)));
                }
            } finally {
                cursor.close();
            }
            return result;
        });
    }
}
