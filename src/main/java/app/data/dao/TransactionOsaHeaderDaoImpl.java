/*
 * Reads and writes rows of the transaction_osa_header and transaction_osa_detail tables through
 * one RoomDatabase. It uses insertion adapters and shared prepared statements that the constructor
 * builds once. Plain queries map each cursor row to a TransactionOsaHeader by column name, and
 * observeUnsent wraps getAll in LiveData that reruns when the header table changes. The two static
 * methods take a DAO instance and merge a list of NestedOsaTransaction objects: each entry is
 * mapped to a header, matched against stored rows, and its status decides whether stored rows are
 * re-marked, updated in place or joined by a new header. Their collected writes are flushed at the
 * end, details first and headers after, and each write step runs in its own transaction.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.entity.NestedOsaTransaction;
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaDetail;
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader;

import app.mapper2.NestedOsaMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one RoomDatabase and the adapters and statements bound to it. Every field is final and set
 * in the constructor, and the static merge methods reach these fields through their dao argument
 * rather than through an instance.
 */
public final class TransactionOsaHeaderDaoImpl extends TransactionOsaHeaderDao {
    /**
     * Database that every adapter, statement and query here runs against. getRoomDatabase and
     * getDb both return it.
     */
    public final RoomDatabase __db;
    /**
     * Header upsert using INSERT OR REPLACE: a row whose key matches a stored one replaces it.
     * insert and insertAll use it, so both merge methods also go through it when they write
     * changed headers back.
     */
    public final EntityInsertionAdapter<TransactionOsaHeader> __insertionAdapterOfFdTransactionOsaHeader;
    /**
     * Detail upsert, used only in the final flush of saveNestedTransactions.
     */
    public final EntityInsertionAdapter<TransactionOsaDetail> __insertionAdapterOfFdTransactionOsaDetail;
    /**
     * Binds headers exactly as the replacing adapter does, but with INSERT OR IGNORE: when the key
     * is already taken, the stored row stays and the new one is dropped.
     */
    public final EntityInsertionAdapter<TransactionOsaHeader> __insertionAdapterOfFdTransactionOsaHeader_1;
    /**
     * Deletes one header by id. Like the other shared statements, each use must acquire it, bind
     * it, execute it and release it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Sets status 12 on every header of one cycle and owner. The cycle id binds first and the
     * owner id second.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAsCheckedOutByCycle;
    /**
     * Sets the status bound as argument 1 on the header whose id is bound as argument 2.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAsForClose;
    /**
     * Moves the owner's status-1 headers in earlier for_osa cycles to status 10. The cycle id
     * binds first and the owner id second.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAsForClosePrevious;
    /**
     * Sets status 11 and clears message_read for one owner and cycle. Here the owner id binds
     * first and the cycle id second, the reverse of the by-cycle statement above.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateAsCheckedOut;
    /**
     * Marks matching messages as read. getMarkMessagesReadStatement returns it; the owner id binds
     * first and the user id to exclude binds second.
     */
    public final SharedSQLiteStatement __preparedStmtOfSetMessageRead;

    /**
     * Builds all three insertion adapters and all six shared statements against the given
     * database, so each one belongs to that database for the DAO's lifetime.
     */
    public TransactionOsaHeaderDaoImpl(RoomDatabase __db) {
        super();
        this.__db = __db;
        // Replacing header adapter, used for both new headers and changed stored headers.
        this.__insertionAdapterOfFdTransactionOsaHeader = new EntityInsertionAdapter<TransactionOsaHeader>(__db) {
            @Override
            public String createQuery() {
                // Has twenty-three placeholders, one per column in this order, and bind below must
                // number them the same way. nullif turns a bound id of 0 into NULL. A header built
                // with id 0, as saveNestedTransactions builds new ones, therefore gets a key the
                // database picks instead of replacing a row keyed 0.
                return "INSERT OR REPLACE INTO `transaction_osa_header` (`id`,`user_id`,`cycle_id`,`date`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionOsaHeader value) {
                // Five values are bound as plain numbers: id, owner id, version, module id and
                // status. Every other column first goes through a null check and is bound as NULL
                // when its getter returns null.
                stmt.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getUserId());
                }
                if (value.getCycleId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCycleId());
                }
                // The entity's transactionDate is stored in the column named date.
                if (value.getTransactionDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTransactionDate());
                }
                stmt.bindLong(5, value.getOwnerId());
                if (value.getDeviceModifiedBy() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDeviceModifiedBy());
                }
                if (value.getDeviceModifiedDatetime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeviceModifiedDatetime());
                }
                if (value.getDeviceCreatedDatetime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceCreatedDatetime());
                }
                stmt.bindLong(9, value.getVersion());
                stmt.bindLong(10, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getModifiedDateTime());
                }
                stmt.bindLong(13, value.getStatus());
                if (value.getStartLocation() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getStartLocation());
                }
                if (value.getStartLatitude() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.getStartLatitude());
                }
                if (value.getStartLongitude() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getStartLongitude());
                }
                if (value.getEndLocation() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getEndLocation());
                }
                if (value.getEndLatitude() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindDouble(18, value.getEndLatitude());
                }
                if (value.getEndLongitude() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindDouble(19, value.getEndLongitude());
                }
                if (value.getUpdatedBy() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getUpdatedBy());
                }
                // message_read is bound as a long when present. A null stays NULL in the table,
                // and NULL satisfies neither the message_read = 1 test in getPending nor the
                // message_read = 0 test in the read-marking statement.
                if (value.getMessageRead() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getMessageRead());
                }
                if (value.getMessageReadDatetime() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getMessageReadDatetime());
                }
                if (value.getCreatedBy() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCreatedBy());
                }
            }
        };
        // Detail adapter, also REPLACE. A detail carrying an existing id overwrites that row, and
        // one with id 0 becomes a new row.
        this.__insertionAdapterOfFdTransactionOsaDetail = new EntityInsertionAdapter<TransactionOsaDetail>(__db) {
            @Override
            public String createQuery() {
                // The order of the five columns must match the bind order below: id, header_id,
                // item_id, is_out_of_stock, reason_id.
                return "INSERT OR REPLACE INTO `transaction_osa_detail` (`id`,`header_id`,`item_id`,`is_out_of_stock`,`reason_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionOsaDetail value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getHeaderId());
                stmt.bindLong(3, value.getItemId());
                stmt.bindLong(4, value.getIsOutOfStock());
                stmt.bindLong(5, value.getReasonId());
            }
        };
        // Header adapter with the same columns and placeholders as the replacing one; only the
        // conflict clause differs.
        this.__insertionAdapterOfFdTransactionOsaHeader_1 = new EntityInsertionAdapter<TransactionOsaHeader>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `transaction_osa_header` (`id`,`user_id`,`cycle_id`,`date`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionOsaHeader value) {
                // Binds the same twenty-three values in the same order as the replacing adapter. A
                // change to either bind method must be made to both, or the two adapters will
                // store different columns.
                stmt.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getUserId());
                }
                if (value.getCycleId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCycleId());
                }
                if (value.getTransactionDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTransactionDate());
                }
                stmt.bindLong(5, value.getOwnerId());
                if (value.getDeviceModifiedBy() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDeviceModifiedBy());
                }
                if (value.getDeviceModifiedDatetime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeviceModifiedDatetime());
                }
                if (value.getDeviceCreatedDatetime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceCreatedDatetime());
                }
                stmt.bindLong(9, value.getVersion());
                stmt.bindLong(10, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getModifiedDateTime());
                }
                stmt.bindLong(13, value.getStatus());
                if (value.getStartLocation() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getStartLocation());
                }
                if (value.getStartLatitude() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.getStartLatitude());
                }
                if (value.getStartLongitude() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getStartLongitude());
                }
                if (value.getEndLocation() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getEndLocation());
                }
                if (value.getEndLatitude() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindDouble(18, value.getEndLatitude());
                }
                if (value.getEndLongitude() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindDouble(19, value.getEndLongitude());
                }
                if (value.getUpdatedBy() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getUpdatedBy());
                }
                if (value.getMessageRead() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getMessageRead());
                }
                if (value.getMessageReadDatetime() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getMessageReadDatetime());
                }
                if (value.getCreatedBy() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCreatedBy());
                }
            }
        };
        // The header id binds as argument 1.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_osa_header WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateAsCheckedOutByCycle = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The cycle is matched with =, so binding NULL for the cycle id matches no row,
                // because NULL never compares equal in SQL.
                return "\n            UPDATE transaction_osa_header SET status = 12\n            WHERE cycle_id = ? \n            AND owner_id = ?\n            ";
            }
        };
        this.__preparedStmtOfUpdateAsForClose = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_osa_header SET status = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateAsForClosePrevious = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The self-join selects every for_osa cycle whose start date falls on an earlier
                // day than the start date of the cycle bound as argument 1. The bound cycle's own
                // headers are never touched, and DATE() makes a cycle starting on the same day not
                // count as earlier. Within those cycles, only the owner's headers still at status
                // 1 move to status 10 with message_read reset to 0. Example: the bound cycle
                // starts on day 20 and for_osa cycle 5 started on day 3. An owner header of cycle
                // 5 at status 1 becomes status 10 and unread; one at status 3 stays as it is.
                return "\n        UPDATE transaction_osa_header set status = 10, message_read = 0 WHERE cycle_id IN (\n               SELECT a.id FROM cycles a \n               JOIN cycles b ON b.id = ? \n               WHERE DATE(b.start_date) > Date(a.start_date) \n               AND a.for_osa = 1)\n             AND owner_id = ? AND status = 1 ";
            }
        };
        this.__preparedStmtOfUpdateAsCheckedOut = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches every header of that owner and cycle, whatever its user or current
                // status.
                return "UPDATE transaction_osa_header SET status = 11, message_read = 0 WHERE owner_id = ? AND cycle_id = ?";
            }
        };
        this.__preparedStmtOfSetMessageRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only unread rows of the owner change, meaning message_read = 0; NULL does not
                // match. Rows at status 9, 10 or 11 are marked read whoever created them. Rows at
                // status 3, 7 or 8 are marked read only when user_id differs from the bound user,
                // and a NULL user_id fails that test too. The read time comes from SQLite's
                // DATETIME('now'), which gives UTC.
                return "UPDATE transaction_osa_header SET message_read = 1, message_read_datetime = DATETIME('now') \n            WHERE message_read = 0 \n            AND owner_id = ? \n            AND (status in (9,10,11) \n            OR (status IN (3, 7, 8) AND user_id != ?)) ";
            }
        };
    }

    /**
     * Writes one header through the replacing adapter inside its own transaction and returns the
     * row id SQLite reports. saveNestedTransactions uses that id as header_id for the new header's
     * details. If the adapter throws, endTransaction runs without setTransactionSuccessful and the
     * insert is rolled back.
     */
    @Override
    public long insert(final TransactionOsaHeader osaHeader) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfFdTransactionOsaHeader.insertAndReturnId(osaHeader);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the whole list in a single transaction, so either every header is stored or, if one
     * fails, none is. An empty list writes nothing. Both merge methods end by passing their
     * collected, already modified headers here, and REPLACE turns each one into an overwrite of
     * the row with the same id.
     */
    @Override
    public void insertAll(final List<? extends TransactionOsaHeader> headers) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFdTransactionOsaHeader.insert(headers);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the largest version value in the header table, not a row count. Rows are ordered by
     * version, descending, and only the first row is read. An empty table gives 0. Example: stored
     * versions 4, 9 and 7 give 9.
     */
    @Override
    public long count() {
        final String _sql = "SELECT version FROM transaction_osa_header \n            ORDER BY version DESC LIMIT 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Both the cursor and the pooled RoomSQLiteQuery are given back in finally, even when
        // reading the row throws.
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

    /**
     * Reads every header row, unfiltered, into new TransactionOsaHeader objects. With no ORDER BY,
     * SQLite decides the row order. observeUnsent filters this list in memory.
     */
    @Override
    public List<TransactionOsaHeader> getAll() {
        final String _sql = "SELECT * FROM transaction_osa_header";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws when a column is absent, so a renamed or dropped column fails here rather
            // than producing shifted values.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
            final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
            final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
            final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            // Sized from the cursor's row count, so the list never grows during the loop.
            final List<TransactionOsaHeader> _result = new ArrayList<TransactionOsaHeader>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TransactionOsaHeader _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Long _tmpUserId;
                // Nullable numeric columns (user_id, cycle_id, the four coordinates and
                // message_read) are checked with isNull first, because reading a NULL with
                // getLong, getDouble or getInt does not give null. String columns need no check,
                // since getString is used for them directly.
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                }
                final Long _tmpCycleId;
                if (_cursor.isNull(_cursorIndexOfCycleId)) {
                    _tmpCycleId = null;
                } else {
                    _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                }
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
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
                // Status is read as an int, and owner_id, version and module_id as plain longs,
                // with no null check.
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpStartLocation;
                _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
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
                _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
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
                // Constructor arguments follow the table's column order, the same order both
                // insertion adapters bind in.
                _item = new TransactionOsaHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpDate,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most one header because of LIMIT 1: one whose status is 2 or 6, or whose status
     * is 9, 10 or 11 with message_read = 1. An empty list means nothing matches. With no ORDER BY,
     * SQLite decides which row comes back when several match. Example: rows at status 9 with read
     * 0 and at status 6 yield the status 6 row; a status 10 row with read NULL is never picked.
     */
    @Override
    public List<TransactionOsaHeader> getPending() {
        // The parentheses keep the read test on the 9, 10, 11 branch only, so status 2 and 6 rows
        // match whatever message_read holds.
        final String _sql = "\n        SELECT *\n            FROM transaction_osa_header\n            WHERE status IN (2, 6)\n            OR (status IN (9, 10, 11) AND message_read = 1)\n            LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Row mapping is identical to getAll.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
            final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
            final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
            final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            final List<TransactionOsaHeader> _result = new ArrayList<TransactionOsaHeader>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TransactionOsaHeader _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Long _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                }
                final Long _tmpCycleId;
                if (_cursor.isNull(_cursorIndexOfCycleId)) {
                    _tmpCycleId = null;
                } else {
                    _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                }
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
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
                _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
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
                _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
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
                _item = new TransactionOsaHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpDate,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Merges nested OSA transactions into the local tables. Each entry is mapped to a header with
     * NestedOsaMapper, and its status picks the path. Status 0 re-marks stored rows and stores
     * nothing new. Status 7 deletes details and then joins the default path. Any other status
     * either updates a stored header with the same owner, cycle and user, or inserts a new one.
     * Details and changed headers are only collected in the loop and written at the end. A null
     * list throws NullPointerException at the loop.
     */
    public static void saveNestedTransactions(final TransactionOsaHeaderDaoImpl dao,
            final List<NestedOsaTransaction> nestedTransactions, final long userId,
            final boolean useModuleVersion) {
        // Filled by both the update and the insert branch, then written as one batch after the
        // loop, before the headers.
        final List<TransactionOsaDetail> detailsToInsert = new ArrayList<>();
        // Only headers that already existed are queued here. New headers are inserted at once
        // inside the loop, so that their ids are known before their details are queued.
        final List<TransactionOsaHeader> headersToUpdate = new ArrayList<>();
        for (final NestedOsaTransaction nestedOsaTransaction: nestedTransactions) {
            // The mapped header supplies status, owner, cycle, user and the fields copied below.
            // The details are taken straight from the nested object, and the header_id changes
            // further down are made on those same detail objects.
            final TransactionOsaHeader header = NestedOsaMapper.INSTANCE.toHeader(nestedOsaTransaction);
            final List<TransactionOsaDetail> details = nestedOsaTransaction.getOsaDetails();
            // Status 0 and 7 get their own cases. Case 7 has no break, so after its delete it
            // continues into the shared code used by status 1 and every other value.
            switch (header.getStatus()) {
                // Status 0 sets status 12 on every stored header of this cycle and owner, then
                // breaks. Its details are dropped and the incoming header itself is never saved.
                // Example: owner 4 and cycle 2 with stored rows at status 1 and 3; both become 12.
                case 0: {
                    final Long cycleId = header.getCycleId();
                    final long ownerId = header.getOwnerId();
                    dao.__db.assertNotSuspendingTransaction();
                    // The shared statement is acquired here and released in the finally below,
                    // whether or not the update succeeds.
                    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfUpdateAsCheckedOutByCycle.acquire();
                    // A null cycle id binds NULL, which matches no row, so nothing changes.
                    if (cycleId == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindLong(1, cycleId);
                    }
                    _stmt.bindLong(2, ownerId);
                    dao.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        dao.__db.setTransactionSuccessful();
                    } finally {
                        dao.__db.endTransaction();
                        // release the shared statement
                        dao.__preparedStmtOfUpdateAsCheckedOutByCycle.release(_stmt);
                    }
                    break;
                }

                case 7: {
                    // Remove the details of this cycle's headers whose status is above 7
                    final Long cycleId = header.getCycleId();
                    final long ownerId = header.getOwnerId();
                    // The owner binds first and the cycle second. A null cycle id matches no
                    // header and gives an empty id list. Only the details of the matching headers
                    // are deleted; the headers themselves stay.
                    final String _sql = "\n        SELECT id FROM transaction_osa_header \n        WHERE owner_id = ? \n        AND cycle_id = ? AND status > 7";
                    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
                    _statement.bindLong(1, ownerId);
                    if (cycleId == null) {
                        _statement.bindNull(2);
                    } else {
                        _statement.bindLong(2, cycleId);
                    }
                    dao.__db.assertNotSuspendingTransaction();
                    final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
                    final int idCount;
                    final long[] ids;
                    try {
                        // The array is sized from the row count before any row is read. The loop
                        // fills it in cursor order from column 0, the only column selected.
                        idCount = _cursor.getCount();
                        ids = new long[idCount];
                        int _index = 0;
                        while (_cursor.moveToNext()) {
                            ids[_index] = _cursor.getLong(0);
                            _index++;
                        }
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                    dao.__db.assertNotSuspendingTransaction();
                    // One placeholder is appended per collected id, so the IN list length always
                    // equals idCount. Example: ids 11 and 14 give header_id in (?,?), bound to 11
                    // and 14. With no ids the list is empty; SQLite accepts an empty IN list and
                    // deletes nothing.
                    final StringBuilder _stringBuilder = new StringBuilder();
                    _stringBuilder.append("DELETE FROM transaction_osa_detail WHERE header_id in (");
                    StringUtil.appendPlaceholders(_stringBuilder, idCount);
                    final String _deleteSql = _stringBuilder.append(")").toString();
                    // Compiled fresh on each pass because the number of placeholders changes from
                    // entry to entry.
                    final SupportSQLiteStatement _deleteStmt = dao.__db.compileStatement(_deleteSql);
                    int _argIndex = 1;
                    for (int i = 0; i < idCount; i++) {
                        _deleteStmt.bindLong(_argIndex, ids[i]);
                        _argIndex++;
                    }
                    // This delete commits before the default path below looks up or writes
                    // anything for the same entry.
                    dao.__db.beginTransaction();
                    try {
                        _deleteStmt.executeUpdateDelete();
                        dao.__db.setTransactionSuccessful();
                    } finally {
                        dao.__db.endTransaction();
                    }
                }
                // Shared path for status 1, for status 7 after its delete, and for every status
                // other than 0.
                case 1:
                default:
                    final long newVersion;
                    // With useModuleVersion set, the incoming header's version is kept. Otherwise
                    // the userId argument is written as the version of both updated and newly
                    // inserted headers.
                    if (useModuleVersion) {
                        newVersion = header.getVersion();
                    } else {
                        newVersion = userId;
                    }
                    final long ownerId = header.getOwnerId();
                    final Long cycleId = header.getCycleId();
                    final Long headerUserId = header.getUserId();
                    // Looks for a stored header with the same owner, cycle and user. All three use
                    // =, so a null cycle id or user id never matches, and such an entry always
                    // takes the insert branch.
                    final String _sql = "SELECT * FROM transaction_osa_header WHERE owner_id = ? AND cycle_id = ? AND user_id = ?";
                    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
                    _statement.bindLong(1, ownerId);
                    if (cycleId == null) {
                        _statement.bindNull(2);
                    } else {
                        _statement.bindLong(2, cycleId);
                    }
                    if (headerUserId == null) {
                        _statement.bindNull(3);
                    } else {
                        _statement.bindLong(3, headerUserId);
                    }
                    dao.__db.assertNotSuspendingTransaction();
                    // The lookup runs outside any transaction and sees the updates already
                    // committed earlier in the loop, including those made for earlier entries of
                    // the same list.
                    final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
                    final TransactionOsaHeader oldHeader;
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
                        final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
                        final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
                        final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
                        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                        final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
                        final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
                        final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
                        final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
                        final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
                        final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
                        final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
                        final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
                        final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
                        final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
                        final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
                        final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
                        // Only the first matching row is read. If several rows share the owner,
                        // cycle and user, the others are left unchanged.
                        if (_cursor.moveToFirst()) {
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final Long _tmpUserId;
                            if (_cursor.isNull(_cursorIndexOfUserId)) {
                                _tmpUserId = null;
                            } else {
                                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                            }
                            final Long _tmpCycleId;
                            if (_cursor.isNull(_cursorIndexOfCycleId)) {
                                _tmpCycleId = null;
                            } else {
                                _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                            }
                            final String _tmpDate;
                            _tmpDate = _cursor.getString(_cursorIndexOfDate);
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
                            _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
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
                            _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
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
                            oldHeader = new TransactionOsaHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpDate,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
                        } else {
                            oldHeader = null;
                        }
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                    // A stored header is updated in memory and queued. It keeps its id, so the
                    // later REPLACE overwrites that same row.
                    if (oldHeader != null) {
                        // Incoming status 1 becomes 3. Incoming 8 becomes 8 only when the stored
                        // status is 3; otherwise the stored status is kept. Any other incoming
                        // status, including 7, is copied. Example: stored 3 with incoming 8 gives
                        // 8; stored 5 with incoming 8 stays 5; stored 2 with incoming 1 gives 3.
                        switch (header.getStatus()) {
                            case 1:
                                oldHeader.setStatus(3);
                                break;
                            case 8:
                                if (oldHeader.getStatus() == 3) {
                                    oldHeader.setStatus(8);
                                }
                                break;
                            default:
                                oldHeader.setStatus(header.getStatus());
                        }
                        // Only these four fields and the version are taken from the incoming
                        // header. Location, coordinates, user, the message fields and the rest
                        // keep their stored values.
                        oldHeader.setModifiedBy(header.getModifiedBy());
                        oldHeader.setModifiedDateTime(header.getModifiedDateTime());
                        oldHeader.setDeviceCreatedDatetime(header.getDeviceCreatedDatetime());
                        oldHeader.setDeviceModifiedDatetime(header.getDeviceModifiedDatetime());
                        oldHeader.setVersion(newVersion);
                        headersToUpdate.add(oldHeader);
                        // Each incoming detail is matched against the stored header's details by
                        // item id.
                        for (final TransactionOsaDetail detail: details) {
                            final String _detailSql = "SELECT * FROM transaction_osa_detail WHERE header_id = ? AND item_id = ?";
                            final RoomSQLiteQuery _detailStatement = RoomSQLiteQuery.acquire(_detailSql, 2);
                            // Uses the stored header's id, not any header id carried by the
                            // incoming detail, so matches come only from the local row.
                            _detailStatement.bindLong(1, oldHeader.getId());
                            _detailStatement.bindLong(2, detail.getItemId());
                            dao.__db.assertNotSuspendingTransaction();
                            final Cursor _detailCursor = DBUtil.query(dao.__db, _detailStatement, false, null);
                            final TransactionOsaDetail detailOld;
                            try {
                                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_detailCursor, "id");
                                final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_detailCursor, "header_id");
                                final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_detailCursor, "item_id");
                                final int _cursorIndexOfIsOutOfStock = CursorUtil.getColumnIndexOrThrow(_detailCursor, "is_out_of_stock");
                                final int _cursorIndexOfReasonId = CursorUtil.getColumnIndexOrThrow(_detailCursor, "reason_id");
                                // Only the first match is read. A matched detail keeps its own id,
                                // header and item, so writing it back replaces the stored detail
                                // in place.
                                if (_detailCursor.moveToFirst()) {
                                    final long _tmpId = _detailCursor.getLong(_cursorIndexOfId);
                                    final long _tmpHeaderId = _detailCursor.getLong(_cursorIndexOfHeaderId);
                                    final long _tmpItemId = _detailCursor.getLong(_cursorIndexOfItemId);
                                    final long _tmpIsOutOfStock = _detailCursor.getLong(_cursorIndexOfIsOutOfStock);
                                    final long _tmpReasonId = _detailCursor.getLong(_cursorIndexOfReasonId);
                                    detailOld = new TransactionOsaDetail(_tmpId,_tmpHeaderId,_tmpItemId,_tmpIsOutOfStock,_tmpReasonId);
                                } else {
                                    detailOld = null;
                                }
                            } finally {
                                _detailCursor.close();
                                _detailStatement.release();
                            }
                            if (detailOld != null) {
                                // Only the out-of-stock flag and the reason are taken from the
                                // incoming detail.
                                detailOld.setIsOutOfStock(detail.getIsOutOfStock());
                                detailOld.setReasonId(detail.getReasonId());
                                detailsToInsert.add(detailOld);
                            } else {
                                // A detail with no stored match is pointed at the stored header
                                // and queued with whatever id it carries. An id of 0 becomes a new
                                // row through nullif; a non-zero id replaces any detail row with
                                // that id.
                                detail.setHeaderId(oldHeader.getId());
                                detailsToInsert.add(detail);
                            }
                        }
                    } else {
                        // With no stored header, incoming status 1 becomes 3 and every other
                        // status is used as it is. Status 8 gets no special case here, unlike the
                        // update branch.
                        final int newstatus;
                        switch (header.getStatus()) {
                            case 1:
                                newstatus = 3;
                                break;
                            default:
                                newstatus = header.getStatus();
                        }
                        final Long previousCycleId = header.getCycleId();
                        final long previousOwnerId = header.getOwnerId();
                        dao.__db.assertNotSuspendingTransaction();
                        // First update: in earlier for_osa cycles, this owner's headers still at
                        // status 1 move to status 10 and become unread.
                        final SupportSQLiteStatement _closePreviousStmt = dao.__preparedStmtOfUpdateAsForClosePrevious.acquire();
                        if (previousCycleId == null) {
                            _closePreviousStmt.bindNull(1);
                        } else {
                            _closePreviousStmt.bindLong(1, previousCycleId);
                        }
                        _closePreviousStmt.bindLong(2, previousOwnerId);
                        dao.__db.beginTransaction();
                        try {
                            // Committed in its own transaction, before the checked-out update and
                            // the insert.
                            _closePreviousStmt.executeUpdateDelete();
                            dao.__db.setTransactionSuccessful();
                        } finally {
                            dao.__db.endTransaction();
                            // release the shared statement
                            dao.__preparedStmtOfUpdateAsForClosePrevious.release(_closePreviousStmt);
                        }
                        // Second update: every stored header of this owner and cycle, of any user,
                        // moves to status 11 and becomes unread. It runs before the insert below,
                        // so the new header is not caught by it. Example: user 8 already has a
                        // header in this cycle and user 9 sends one with status 1. User 8's row
                        // becomes 11, and user 9 gets a new row at status 3.
                        final long checkedOutOwnerId = header.getOwnerId();
                        final Long checkedOutCycleId = header.getCycleId();
                        dao.__db.assertNotSuspendingTransaction();
                        final SupportSQLiteStatement _checkedOutStmt = dao.__preparedStmtOfUpdateAsCheckedOut.acquire();
                        // The owner binds first and the cycle second, matching this statement's
                        // WHERE order.
                        _checkedOutStmt.bindLong(1, checkedOutOwnerId);
                        if (checkedOutCycleId == null) {
                            _checkedOutStmt.bindNull(2);
                        } else {
                            _checkedOutStmt.bindLong(2, checkedOutCycleId);
                        }
                        dao.__db.beginTransaction();
                        try {
                            _checkedOutStmt.executeUpdateDelete();
                            dao.__db.setTransactionSuccessful();
                        } finally {
                            dao.__db.endTransaction();
                            // release the shared statement
                            dao.__preparedStmtOfUpdateAsCheckedOut.release(_checkedOutStmt);
                        }

                        // Inserted right away, not through headersToUpdate, because the returned
                        // row id is needed as header_id for this entry's details. Id 0 lets the
                        // database assign the key. Date, message_read and message_read_datetime
                        // start as NULL, so the read-marking statement, which needs message_read =
                        // 0, skips this row until another update sets that column.
                        final long salonId = dao.insert(
                                new TransactionOsaHeader(
                                        0L,
                                        header.getUserId(),
                                        header.getCycleId(),
                                        null,
                                        header.getOwnerId(),
                                        header.getDeviceModifiedBy(),
                                        header.getDeviceModifiedDatetime(),
                                        header.getDeviceCreatedDatetime(),
                                        newVersion,
                                        header.getModuleId(),
                                        header.getModifiedBy(),
                                        header.getModifiedDateTime(),
                                        newstatus,
                                        header.getStartLocation(),
                                        header.getStartLatitude(),
                                        header.getStartLongitude(),
                                        header.getEndLocation(),
                                        header.getEndLatitude(),
                                        header.getEndLongitude(),
                                        header.getUpdatedBy(),
                                        null,
                                        null,
                                        header.getCreatedBy()
                                )
                        );
                        // Every detail of this entry is pointed at the new header and queued,
                        // whatever id it carries.
                        for (final TransactionOsaDetail detail: details) {
                            detail.setHeaderId(salonId);
                            detailsToInsert.add(detail);
                        }
                    }
            }
        }
        // Details are written first in one transaction, then the queued headers through insertAll
        // in a second. The two are separate, so if the header write fails, the detail rows stay
        // committed. Every update and insert made inside the loop has also committed by this
        // point.
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfFdTransactionOsaDetail.insert(detailsToInsert);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }
        // Writes back the stored headers changed in the update branch. New headers are not in this
        // list; they were inserted in the loop.
        dao.insertAll(headersToUpdate);
    }

    /**
     * Updates only headers that already exist. For each nested transaction, the first stored
     * header with the same owner and cycle, of any user, gets a new status and possibly a new
     * version. All of them are written back together at the end through insertAll. An entry with
     * no match, or with a null cycle id, changes nothing, and no details are read or written.
     */
    public static void updateHeadersFromNested(final TransactionOsaHeaderDaoImpl dao,
            final List<NestedOsaTransaction> nestedTransactions) {
        final List<TransactionOsaHeader> headersToUpdate = new ArrayList<>();
        for (final NestedOsaTransaction nested : nestedTransactions) {
            final TransactionOsaHeader header = NestedOsaMapper.INSTANCE.toHeader(nested);
            final long ownerId = header.getOwnerId();
            final Long cycleId = header.getCycleId();
            // Unlike the lookup in saveNestedTransactions, user_id is not part of the match here.
            final String _sql = "SELECT * FROM transaction_osa_header WHERE owner_id = ? AND cycle_id = ?";
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
            _statement.bindLong(1, ownerId);
            if (cycleId == null) {
                _statement.bindNull(2);
            } else {
                _statement.bindLong(2, cycleId);
            }
            dao.__db.assertNotSuspendingTransaction();
            // Each lookup runs outside any transaction; the rows read are only changed in memory
            // until insertAll at the end.
            final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
            final TransactionOsaHeader oldHeader;
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
                final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
                final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
                final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
                final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
                final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
                final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
                final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
                final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
                final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
                final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
                final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
                final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
                final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
                final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
                final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
                final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
                if (_cursor.moveToFirst()) {
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final Long _tmpUserId;
                    if (_cursor.isNull(_cursorIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    }
                    final Long _tmpCycleId;
                    if (_cursor.isNull(_cursorIndexOfCycleId)) {
                        _tmpCycleId = null;
                    } else {
                        _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                    }
                    final String _tmpDate;
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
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
                    _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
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
                    _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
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
                    oldHeader = new TransactionOsaHeader(_tmpId,_tmpUserId,_tmpCycleId,_tmpDate,_tmpOwnerId,_tmpDeviceModifiedBy,_tmpDeviceModifiedDatetime,_tmpDeviceCreatedDatetime,_tmpVersion,_tmpModuleId,_tmpModifiedBy,_tmpModifiedDatetime,_tmpStatus,_tmpStartLocation,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLocation,_tmpEndLatitude,_tmpEndLongitude,_tmpUpdatedBy,_tmpMessageRead,_tmpMessageReadDatetime,_tmpCreatedBy);
                } else {
                    oldHeader = null;
                }
            } finally {
                _cursor.close();
                _statement.release();
            }
            // Incoming status 1 becomes 3; anything else, including 0 and 8, is copied as it is.
            // Example: incoming 8 over a stored 5 gives 8 here, where saveNestedTransactions would
            // keep the 5.
            if (oldHeader != null) {
                switch (header.getStatus()) {
                    case 1:
                        oldHeader.setStatus(3);
                        break;
                    default:
                        oldHeader.setStatus(header.getStatus());
                }
                // Only a positive nested.getVersion() reaches H. Zero or a negative value is treated as
                // absent.
                if (nested.getVersion() > 0) {
                    oldHeader.setVersion(nested.getVersion());
                }
                // No other field of the incoming header is applied to the stored row.
                headersToUpdate.add(oldHeader);
            }
        }
        // All matched headers are written in one transaction. When nothing matched, the list is
        // empty and nothing is written.
        dao.insertAll(headersToUpdate);
    }

    /**
     * The database this DAO runs on, under the name OsaRulesImpl reads it by (roomDatabase).
     */
    public RoomDatabase getRoomDatabase() {
        return __db;
    }

    /*
     * The database and the mark-messages-read statement under the names TransactionMessageDaoImpl
     * reads them by (db, markMessagesReadStatement).
     */
    public RoomDatabase getDb() {
        return __db;
    }

    /**
     * Callers acquire this statement, bind the owner id at 1 and the user id to exclude at 2,
     * execute it and release it. The statement's WHERE clause fixes that binding order.
     */
    public SharedSQLiteStatement getMarkMessagesReadStatement() {
        return __preparedStmtOfSetMessageRead;
    }

    /**
     * The headers sync has still to send: the states getPending picks, without its limit.
     * Re-read whenever the header table changes.
     */
    @Override
    public androidx.lifecycle.LiveData<List<TransactionOsaHeader>> observeUnsent() {
        // With inTransaction false, the callable runs outside a transaction and is recomputed
        // after each change the tracker reports for transaction_osa_header.
        return __db.getInvalidationTracker().createLiveData(new String[] {"transaction_osa_header"}, false, () -> {
            final List<TransactionOsaHeader> result = new ArrayList<>();
            // Filters the full table in memory instead of querying, so every header row is read
            // and mapped again on each change.
            for (TransactionOsaHeader header : getAll()) {
                final int status = header.getStatus();
                final Integer messageRead = header.getMessageRead();
                // Applies the same test as getPending's WHERE clause. A null messageRead fails,
                // just as NULL = 1 is not true in SQL. Example: status 10 with read 1 is kept;
                // status 10 with read 0 or null is dropped; status 6 is kept whatever read holds.
                if (status == 2 || status == 6 || ((status == 9 || status == 10 || status == 11) && messageRead != null && messageRead == 1)) {
                    result.add(header);
                }
            }
            return result;
        });
    }
}
