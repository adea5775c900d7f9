/*
 * Stores and reads ItemShelfRule records in the historical_item_owner table through Room. Two
 * insertion adapters share the same 14-column binding and differ only in conflict policy: the
 * first skips a row that conflicts with an existing one, the second replaces it. Every write
 * method wraps its single adapter call in its own transaction (begin, work, mark successful, end
 * in finally), so a throw part way through a list leaves none of that list written. getAll reads
 * the whole table into new objects on each call.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.inventory.model.ItemShelfRule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HistoricalItemOwnerDao extends BaseAreaReferenceDao {
    /**
     * Database that every statement and transaction in this class runs on.
     */
    public final RoomDatabase __db;

    /**
     * Insert-or-ignore adapter, used by insertAllIgnore and insertAndReturnId.
     */
    public final EntityInsertionAdapter<ItemShelfRule> __insertionAdapterOfItemShelfRule;

    /**
     * Insert-or-replace adapter, used by upsertAll and upsertAndReturnId.
     */
    public final EntityInsertionAdapter<ItemShelfRule> __insertionAdapterOfItemShelfRule_1;

    /**
     * Both adapters are built once here and reused by every later call.
     */
    public HistoricalItemOwnerDao(RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__insertionAdapterOfItemShelfRule = new EntityInsertionAdapter<ItemShelfRule>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a record whose id is 0 gets a new
                // row id from SQLite instead of colliding on id 0; any other id is stored as
                // given.
                return "INSERT OR IGNORE INTO `historical_item_owner` (`id`,`effectivity_date`,`item_id`,`owner_id`,`is_active`,`for_osa`,`for_inventory`,`for_near_expiry`,`for_sos`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemShelfRule value) {
                // The id is bound as-is; the 0-to-NULL rule lives in the SQL, not here.
                stmt.bindLong(1, value.getId());
                // The three String columns are bound as SQL NULL when absent; every numeric column
                // is bound directly, the int flags widened to long.
                if (value.getEffectivityDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEffectivityDate());
                }
                stmt.bindLong(3, value.getItemId());
                stmt.bindLong(4, value.getOwnerId());
                stmt.bindLong(5, value.getIsActive());
                stmt.bindLong(6, value.getForOsa());
                stmt.bindLong(7, value.getForInventory());
                stmt.bindLong(8, value.getForNearExpiry());
                stmt.bindLong(9, value.getForSos());
                stmt.bindLong(10, value.getVersion());
                stmt.bindLong(11, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getModifiedDateTime());
                }
                stmt.bindLong(14, value.getStatus());
            }
        };
        // Same column list and binding as the adapter above, only OR REPLACE differs, so any
        // column change must be made in both adapters.
        this.__insertionAdapterOfItemShelfRule_1 = new EntityInsertionAdapter<ItemShelfRule>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `historical_item_owner` (`id`,`effectivity_date`,`item_id`,`owner_id`,`is_active`,`for_osa`,`for_inventory`,`for_near_expiry`,`for_sos`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemShelfRule value) {
                stmt.bindLong(1, value.getId());
                if (value.getEffectivityDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEffectivityDate());
                }
                stmt.bindLong(3, value.getItemId());
                stmt.bindLong(4, value.getOwnerId());
                stmt.bindLong(5, value.getIsActive());
                stmt.bindLong(6, value.getForOsa());
                stmt.bindLong(7, value.getForInventory());
                stmt.bindLong(8, value.getForNearExpiry());
                stmt.bindLong(9, value.getForSos());
                stmt.bindLong(10, value.getVersion());
                stmt.bindLong(11, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getModifiedDateTime());
                }
                stmt.bindLong(14, value.getStatus());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<ItemShelfRule> itemOwners) {
        // Room's guard that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes through one statement inside one transaction; an item that
            // conflicts with an existing row, for example on id, is skipped without error and the
            // rest are still written.
            __insertionAdapterOfItemShelfRule.insert(itemOwners);
            // Marking success before endTransaction is what commits; if insert throws, this line
            // is skipped and the finally block rolls the batch back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<ItemShelfRule> itemOwners) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With OR REPLACE a conflicting existing row is removed and the new one written in its
            // place, so the stored values become those from the list.
            __insertionAdapterOfItemShelfRule_1.insert(itemOwners);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ItemShelfRule> getAll() {
        final String _sql = "SELECT * FROM historical_item_owner";
        // The SQL has no placeholders, so the query is acquired with 0 arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up by name once before the loop; a missing column throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEffectivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectivity_date");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfForOsa = CursorUtil.getColumnIndexOrThrow(_cursor, "for_osa");
            final int _cursorIndexOfForInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "for_inventory");
            final int _cursorIndexOfForNearExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "for_near_expiry");
            final int _cursorIndexOfForSos = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sos");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Presized to the row count; an empty table gives an empty list.
            final List<ItemShelfRule> _result = new ArrayList<ItemShelfRule>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ItemShelfRule _item;
                // Built with the no-argument constructor and filled by setters, one per column in
                // table order.
                _item = new ItemShelfRule();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpEffectivityDate;
                _tmpEffectivityDate = _cursor.getString(_cursorIndexOfEffectivityDate);
                _item.setEffectivityDate(_tmpEffectivityDate);
                final long _tmpItem_id;
                _tmpItem_id = _cursor.getLong(_cursorIndexOfItemId);
                _item.setItemId(_tmpItem_id);
                final long _tmpOwner_id;
                _tmpOwner_id = _cursor.getLong(_cursorIndexOfOwnerId);
                _item.setOwnerId(_tmpOwner_id);
                final int _tmpIs_active;
                _tmpIs_active = _cursor.getInt(_cursorIndexOfIsActive);
                _item.setIsActive(_tmpIs_active);
                final int _tmpFor_osa;
                _tmpFor_osa = _cursor.getInt(_cursorIndexOfForOsa);
                _item.setForOsa(_tmpFor_osa);
                final int _tmpFor_inventory;
                _tmpFor_inventory = _cursor.getInt(_cursorIndexOfForInventory);
                _item.setForInventory(_tmpFor_inventory);
                final int _tmpFor_near_expiry;
                _tmpFor_near_expiry = _cursor.getInt(_cursorIndexOfForNearExpiry);
                _item.setForNearExpiry(_tmpFor_near_expiry);
                final int _tmpFor_sos;
                _tmpFor_sos = _cursor.getInt(_cursorIndexOfForSos);
                _item.setForSos(_tmpFor_sos);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final int _tmpModule_id;
                _tmpModule_id = _cursor.getInt(_cursorIndexOfModuleId);
                _item.setModuleId(_tmpModule_id);
                final String _tmpModified_by;
                _tmpModified_by = _cursor.getString(_cursorIndexOfModifiedBy);
                _item.setModifiedBy(_tmpModified_by);
                final String _tmpModified_datetime;
                _tmpModified_datetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                _item.setModifiedDateTime(_tmpModified_datetime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to Room's pool whether or not mapping
            // threw; the query must not be reused after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final ItemShelfRule entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A fresh deletion adapter is built on each call; it matches on id alone, so the other
            // fields of entity are ignored and an id with no row deletes nothing.
            new EntityDeletionOrUpdateAdapter<ItemShelfRule>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `historical_item_owner` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ItemShelfRule value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final ItemShelfRule entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Single-row insert under the ignore policy; the adapter's returned value is passed
            // through unchanged.
            long _result = __insertionAdapterOfItemShelfRule.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally, so the transaction has ended and
            // committed before the caller receives the value.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final ItemShelfRule entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Single-row upsert under the replace policy; returns the row id the adapter reports
            // for the written row.
            long _result = __insertionAdapterOfItemShelfRule_1.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }


}
