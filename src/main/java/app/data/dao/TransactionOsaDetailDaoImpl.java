/*
 * Reads and writes transaction_osa_detail rows through Room, and works out which items still need
 * a detail row under a given header. Writes go through an insert-or-replace adapter inside a
 * transaction, and reads build TransactionOsaDetail values with the all-argument constructor.
 * findPendingItemIds works in two steps. It loads the header row to learn its cycle, then runs one
 * query that joins items, the owner's item mapping, existing details, the cycle and the latest
 * not-carried records, returning the surviving item ids in item sequence order. Every query
 * acquires its statement, closes the cursor and releases the statement in a finally block.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvolia.inventorymoduleapi.entity.TransactionOsaDetail;
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader;

import java.util.ArrayList;
import java.util.List;

public final class TransactionOsaDetailDaoImpl extends TransactionOsaDetailDao {
    public final RoomDatabase __db;

    /**
     * Insert-or-replace adapter; unlike the historical owner DAO, the unsuffixed adapter here
     * replaces and the _1 one ignores conflicts.
     */
    public final EntityInsertionAdapter<TransactionOsaDetail> __insertionAdapterOfTransactionOsaDetail;

    /**
     * Insert-or-ignore adapter with the same binding as the one above.
     */
    public final EntityInsertionAdapter<TransactionOsaDetail> __insertionAdapterOfTransactionOsaDetail_1;

    /**
     * Reusable statement deleting every detail row of one header; its single argument is the
     * header id.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByHeader;

    /**
     * Reusable statement setting is_out_of_stock and reason_id on the row with the given id;
     * arguments bind in that order.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    public TransactionOsaDetailDaoImpl(RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__insertionAdapterOfTransactionOsaDetail = new EntityInsertionAdapter<TransactionOsaDetail>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL so SQLite assigns a new row id; any other
                // id keeps its value and, under REPLACE, overwrites the row that has it.
                return "INSERT OR REPLACE INTO `transaction_osa_detail` (`id`,`header_id`,`item_id`,`is_out_of_stock`,`reason_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionOsaDetail value) {
                // All five columns are numeric and bound as longs, so there are no nullable fields
                // to check.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getHeaderId());
                stmt.bindLong(3, value.getItemId());
                stmt.bindLong(4, value.getIsOutOfStock());
                stmt.bindLong(5, value.getReasonId());
            }
        };
        this.__insertionAdapterOfTransactionOsaDetail_1 = new EntityInsertionAdapter<TransactionOsaDetail>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `transaction_osa_detail` (`id`,`header_id`,`item_id`,`is_out_of_stock`,`reason_id`) VALUES (nullif(?, 0),?,?,?,?)";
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
        this.__preparedStmtOfDeleteByHeader = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM transaction_osa_detail WHERE header_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The surrounding newlines and spaces are part of the string and are ignored by
                // SQLite.
                final String _query = "\n        UPDATE transaction_osa_detail SET is_out_of_stock = ?, reason_id = ? WHERE id = ?\n    ";
                return _query;
            }
        };
    }

    @Override
    public List<TransactionOsaDetail> getAll() {
        // Whole table with no filter; all five columns are read as primitive longs.
        final String _sql = "SELECT * FROM transaction_osa_detail";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "header_id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfIsOutOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_out_of_stock");
            final int _cursorIndexOfReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_id");
            // Presized to the row count; an empty table gives an empty list.
            final List<TransactionOsaDetail> _result = new ArrayList<TransactionOsaDetail>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TransactionOsaDetail _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpHeader_id;
                _tmpHeader_id = _cursor.getLong(_cursorIndexOfHeaderId);
                final long _tmpItem_id;
                _tmpItem_id = _cursor.getLong(_cursorIndexOfItemId);
                final long _tmpIs_out_of_stock;
                _tmpIs_out_of_stock = _cursor.getLong(_cursorIndexOfIsOutOfStock);
                final long _tmpReason_id;
                _tmpReason_id = _cursor.getLong(_cursorIndexOfReasonId);
                // Values go to the constructor in table column order: id, header, item,
                // out-of-stock flag, reason.
                _item = new TransactionOsaDetail(_tmpId,_tmpHeader_id,_tmpItem_id,_tmpIs_out_of_stock,_tmpReason_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(List<? extends TransactionOsaDetail> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Uses the replace adapter: a detail whose id matches an existing row overwrites it,
            // and the whole list commits or rolls back together.
            __insertionAdapterOfTransactionOsaDetail.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Ids of the owner's active OSA items that have no detail row in the given header yet.
    public static long[] findPendingItemIds(TransactionOsaDetailDaoImpl dao, final long headerId, final long ownerId) {
        // First step: load the header so its cycle_id can be bound into the second query; only the
        // first matching row is read.
        final String _sql = "SELECT * FROM transaction_osa_header WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, headerId);
        dao.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        final TransactionOsaHeader _result;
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
            // If no header has this id, the cursor is empty and the result stays null.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Long _tmpUser_id;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUser_id = null;
                } else {
                    _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
                }
                final Long _tmpCycle_id;
                if (_cursor.isNull(_cursorIndexOfCycleId)) {
                    _tmpCycle_id = null;
                } else {
                    _tmpCycle_id = _cursor.getLong(_cursorIndexOfCycleId);
                }
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final long _tmpOwner_id;
                _tmpOwner_id = _cursor.getLong(_cursorIndexOfOwnerId);
                final String _tmpDevice_modified_by;
                _tmpDevice_modified_by = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                final String _tmpDevice_modified_datetime;
                _tmpDevice_modified_datetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                final String _tmpDevice_created_datetime;
                _tmpDevice_created_datetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                final long _tmpModule_id;
                _tmpModule_id = _cursor.getLong(_cursorIndexOfModuleId);
                final String _tmpModified_by;
                _tmpModified_by = _cursor.getString(_cursorIndexOfModifiedBy);
                final String _tmpModified_datetime;
                _tmpModified_datetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpStart_location;
                _tmpStart_location = _cursor.getString(_cursorIndexOfStartLocation);
                final Double _tmpStart_latitude;
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                    _tmpStart_latitude = null;
                } else {
                    _tmpStart_latitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                }
                final Double _tmpStart_longitude;
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                    _tmpStart_longitude = null;
                } else {
                    _tmpStart_longitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                }
                final String _tmpEnd_location;
                _tmpEnd_location = _cursor.getString(_cursorIndexOfEndLocation);
                final Double _tmpEnd_latitude;
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                    _tmpEnd_latitude = null;
                } else {
                    _tmpEnd_latitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                }
                final Double _tmpEnd_longitude;
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                    _tmpEnd_longitude = null;
                } else {
                    _tmpEnd_longitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                }
                final String _tmpUpdated_by;
                _tmpUpdated_by = _cursor.getString(_cursorIndexOfUpdatedBy);
                final Integer _tmpMessage_read;
                if (_cursor.isNull(_cursorIndexOfMessageRead)) {
                    _tmpMessage_read = null;
                } else {
                    _tmpMessage_read = _cursor.getInt(_cursorIndexOfMessageRead);
                }
                final String _tmpMessage_read_datetime;
                _tmpMessage_read_datetime = _cursor.getString(_cursorIndexOfMessageReadDatetime);
                final String _tmpCreated_by;
                _tmpCreated_by = _cursor.getString(_cursorIndexOfCreatedBy);
                // Only getCycleId() of this object is used below; the other fields are read so the
                // header can be built whole.
                _result = new TransactionOsaHeader(_tmpId,_tmpUser_id,_tmpCycle_id,_tmpDate,_tmpOwner_id,_tmpDevice_modified_by,_tmpDevice_modified_datetime,_tmpDevice_created_datetime,_tmpVersion,_tmpModule_id,_tmpModified_by,_tmpModified_datetime,_tmpStatus,_tmpStart_location,_tmpStart_latitude,_tmpStart_longitude,_tmpEnd_location,_tmpEnd_latitude,_tmpEnd_longitude,_tmpUpdated_by,_tmpMessage_read,_tmpMessage_read_datetime,_tmpCreated_by);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // A missing header and a header whose cycle_id is NULL both bind NULL below. Then the
        // cycle join inside the not-carried subquery finds no cycle, its date test yields NULL,
        // and no item is excluded as not carried.
        final Long _tmpHeaderCycleId = _result == null ? null : _result.getCycleId();
        // An item survives when it is active, has an active OSA mapping for the owner (the WHERE
        // tests on c turn that LEFT JOIN into a required match), has no detail under this header,
        // and is not flagged by its latest not-carried record. That record is the owner's row with
        // the newest device_created_datetime dated on or before the cycle's start date when
        // NOT_CARRIED_CYCLE_BASIS is 0, or its end date when it is 1. The final CASE keeps a
        // mapping only when its own dates overlap the cycle; one with neither date always passes.
        final String _sql_1 = "\n            SELECT a.id AS item_id FROM inventory_items a \n            LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ? AND c.is_active = 1 AND c.for_osa = 1 \n            LEFT JOIN transaction_osa_header f ON f.id = ? \n            LEFT JOIN transaction_osa_detail d ON a.id = d.item_id AND d.header_id = f.id \n            LEFT JOIN cycles cy on cy.id =  f.cycle_id \n            LEFT JOIN (\n                           SELECT a.* FROM transaction_not_carried a \n                           JOIN (\n                               SELECT aa.id, item_id, max(device_created_datetime) dcd FROM \n                                 (  \n                                     SELECT * FROM transaction_not_carried tnc\n                                     LEFT JOIN cycles cy ON cy.id = ?  \n                                     JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS' \n                                     WHERE tnc.owner_id = ? AND  \n                                     DATE(device_created_datetime) <=  \n                                     CASE stg.value  \n                                     WHEN 0 THEN DATE(cy.start_date)  \n                                     WHEN 1 THEN DATE(cy.end_date)  \n                                     END \n                                     ORDER BY tnc.id DESC\n                               ) aa \n                               GROUP BY aa.item_id  \n                        ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd \n                       ) tnc ON a.id = tnc.item_id AND tnc.is_not_carried = 1 \n            WHERE a.is_active = 1 \n            AND c.is_active = 1 \n            AND tnc.id IS NULL \n            AND d.id IS NULL \n            AND c.for_osa = 1 \n            AND CASE \n               WHEN c.start_date IS NOT NULL AND c.end_date IS NOT NULL \n                   THEN DATE(c.start_date) <= DATE(cy.end_date) \n                   AND DATE(c.end_date) >= DATE(cy.start_date) \n               WHEN c.start_date IS NOT NULL THEN DATE(c.start_date) <= DATE(cy.end_date) \n               WHEN c.end_date IS NOT NULL THEN DATE(c.end_date) >= DATE(cy.start_date) \n               ELSE 1 = 1 \n               END \n            ORDER BY a.sequence\n            ";
        // Four placeholders, bound in order of appearance: owner for the mapping join, header id,
        // header's cycle id, owner for the not-carried records.
        final RoomSQLiteQuery _statement_1 = RoomSQLiteQuery.acquire(_sql_1, 4);
        int _argIndex_1 = 1;
        _statement_1.bindLong(_argIndex_1, ownerId);
        _argIndex_1 = 2;
        _statement_1.bindLong(_argIndex_1, headerId);
        _argIndex_1 = 3;
        // If the settings table has no NOT_CARRIED_CYCLE_BASIS row, or its value is neither 0 nor
        // 1, the not-carried subquery returns nothing and no item is dropped on that ground.
        if (_tmpHeaderCycleId == null) {
            _statement_1.bindNull(_argIndex_1);
        } else {
            _statement_1.bindLong(_argIndex_1, _tmpHeaderCycleId);
        }
        _argIndex_1 = 4;
        _statement_1.bindLong(_argIndex_1, ownerId);
        dao.__db.assertNotSuspendingTransaction();
        // When the header is missing, the outer cycle join is NULL too, so any mapping with a
        // start or end date fails its date test and only mappings with neither date pass.
        final Cursor _cursor_1 = DBUtil.query(dao.__db, _statement_1, false, null);
        try {
            // Array sized to the row count and filled by index; no matching items gives an empty
            // array, never null.
            final long[] _tmpResult = new long[_cursor_1.getCount()];
            int _index = 0;
            while(_cursor_1.moveToNext()) {
                final long _item;
                // Column 0 is the only selected column, item_id.
                _item = _cursor_1.getLong(0);
                _tmpResult[_index] = _item;
                _index ++;
            }
            return _tmpResult;
        } finally {
            _cursor_1.close();
            // Released in finally so the pooled query returns to Room even if reading throws.
            _statement_1.release();
        }
    }

    /**
     * The database this DAO runs on, under the name OsaRulesImpl reads it by (roomDatabase).
     */
    public RoomDatabase getRoomDatabase() {
        return __db;
    }

    /**
     * All details of one header; the SQL has no ORDER BY, so their order is not guaranteed, and an
     * unknown header gives an empty list.
     */
    @Override
    public List<TransactionOsaDetail> getDetailsByHeaderId(long headerId) {
        final String _sql = "SELECT * FROM transaction_osa_detail WHERE header_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, headerId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "header_id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfIsOutOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_out_of_stock");
            final int _cursorIndexOfReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_id");
            // Presized to the row count; each row becomes a new TransactionOsaDetail in the same
            // constructor order as getAll.
            final List<TransactionOsaDetail> _result = new ArrayList<TransactionOsaDetail>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TransactionOsaDetail _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpHeader_id;
                _tmpHeader_id = _cursor.getLong(_cursorIndexOfHeaderId);
                final long _tmpItem_id;
                _tmpItem_id = _cursor.getLong(_cursorIndexOfItemId);
                final long _tmpIs_out_of_stock;
                _tmpIs_out_of_stock = _cursor.getLong(_cursorIndexOfIsOutOfStock);
                final long _tmpReason_id;
                _tmpReason_id = _cursor.getLong(_cursorIndexOfReasonId);
                _item = new TransactionOsaDetail(_tmpId,_tmpHeader_id,_tmpItem_id,_tmpIs_out_of_stock,_tmpReason_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
