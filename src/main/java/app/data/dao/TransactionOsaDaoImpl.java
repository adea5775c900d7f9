/*
 * Reads and writes rows of transaction_osa, with sixteen columns per row: owner, item, date,
 * cycle, out-of-stock flag, reason, version, module, status and several modified and created
 * fields. Plain inserts go through an OR IGNORE statement and upserts through an OR REPLACE
 * statement, each inside its own transaction, and delete removes a row by id. getAll rebuilds each
 * row through setters, keeping NULL user and cycle ids as null. getLastVersion returns the highest
 * stored version, or 0 when the table is empty.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.inventory.model.StockTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class TransactionOsaDaoImpl extends TransactionOsaDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<StockTransaction> insertionAdapter;
  /**
   * OR IGNORE insert, used by insertAllIgnore and insertAndReturnId.
   */
  public final EntityInsertionAdapter<StockTransaction> insertionAdapter_2;
  /**
   * OR REPLACE insert, used by upsertAndReturnId and upsertAll.
   */
  public final EntityInsertionAdapter<StockTransaction> insertionAdapter_1;

  public TransactionOsaDaoImpl(RoomDatabase database) {
    this.database = database;
    // allocated but never stored
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.insertionAdapter = new EntityInsertionAdapter<StockTransaction>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `transaction_osa` (`id`,`user_id`,`owner_id`,`item_id`,`date`,`cycle_id`,`is_out_of_stock`,`reason_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StockTransaction value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getItemId());
        if (value.getTransactionDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTransactionDate());
        }
        if (value.getCycleId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCycleId());
        }
        stmt.bindLong(7, value.getIsOutOfStock());
        stmt.bindLong(8, value.getReasonId());
        if (value.getDeviceModifiedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceModifiedBy());
        }
        if (value.getDeviceModifiedDatetime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceModifiedDatetime());
        }
        if (value.getDeviceCreatedDatetime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceCreatedDatetime());
        }
        stmt.bindLong(12, value.getVersion());
        stmt.bindLong(13, value.getModuleId());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModifiedDateTime());
        }
        stmt.bindLong(16, value.getStatus());
      }
    };
    this.insertionAdapter_2 = new EntityInsertionAdapter<StockTransaction>(database) {
      @Override
      public String createQuery() {
        // Sixteen placeholders in this column order. bind must fill indexes 1 to 16 to match, and
        // so must the replace adapter.
        return "INSERT OR IGNORE INTO `transaction_osa` (`id`,`user_id`,`owner_id`,`item_id`,`date`,`cycle_id`,`is_out_of_stock`,`reason_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StockTransaction value) {
        // nullif stores an id of 0 as NULL, so for an integer primary key SQLite picks the key.
        // Any other id is written as given.
        stmt.bindLong(1, value.getId());
        // userId is a boxed Long, so null goes in as SQL NULL instead of being unboxed.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getItemId());
        // The transaction date is stored in the column named date.
        if (value.getTransactionDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTransactionDate());
        }
        // cycleId is nullable too; rows without a cycle keep NULL in cycle_id.
        if (value.getCycleId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCycleId());
        }
        // The out-of-stock flag and the reason id are bound as plain longs.
        stmt.bindLong(7, value.getIsOutOfStock());
        stmt.bindLong(8, value.getReasonId());
        if (value.getDeviceModifiedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceModifiedBy());
        }
        if (value.getDeviceModifiedDatetime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceModifiedDatetime());
        }
        if (value.getDeviceCreatedDatetime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceCreatedDatetime());
        }
        // version is the value getLastVersion later reads back as a maximum.
        stmt.bindLong(12, value.getVersion());
        stmt.bindLong(13, value.getModuleId());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModifiedDateTime());
        }
        stmt.bindLong(16, value.getStatus());
      }
    };
    this.insertionAdapter_1 = new EntityInsertionAdapter<StockTransaction>(database) {
      @Override
      public String createQuery() {
        // If a row with the same key exists, SQLite deletes it and inserts this one, so every
        // column takes the new value.
        return "INSERT OR REPLACE INTO `transaction_osa` (`id`,`user_id`,`owner_id`,`item_id`,`date`,`cycle_id`,`is_out_of_stock`,`reason_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StockTransaction value) {
        // Same binding as the OR IGNORE adapter; only the conflict clause differs.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getItemId());
        if (value.getTransactionDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTransactionDate());
        }
        if (value.getCycleId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCycleId());
        }
        stmt.bindLong(7, value.getIsOutOfStock());
        stmt.bindLong(8, value.getReasonId());
        if (value.getDeviceModifiedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceModifiedBy());
        }
        if (value.getDeviceModifiedDatetime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceModifiedDatetime());
        }
        if (value.getDeviceCreatedDatetime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceCreatedDatetime());
        }
        stmt.bindLong(12, value.getVersion());
        stmt.bindLong(13, value.getModuleId());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModifiedDateTime());
        }
        stmt.bindLong(16, value.getStatus());
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public void insertAllIgnore(final List<StockTransaction> records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // OR IGNORE skips a row that conflicts with an existing key, so the rest of the batch is
      // still inserted and committed.
      this.insertionAdapter_2.insert(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<StockTransaction> getAll() {
    // No WHERE or ORDER BY, so every row comes back, in scan order.
    final String _sql = "SELECT * FROM transaction_osa ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up by name, so the mapping does not depend on table order. A
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfTransactionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
      final int _cursorIndexOfIsOutOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_out_of_stock");
      final int _cursorIndexOfReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_id");
      final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
      final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
      final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // An empty table gives an empty list, not null.
      final List<StockTransaction> _result = new ArrayList<StockTransaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StockTransaction _item;
        // Built with the no-argument constructor and filled one column at a time through setters.
        _item = new StockTransaction();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpUserId;
        // isNull is checked first because getLong returns 0 for NULL, which would turn a missing
        // user id into 0.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final long _tmpOwnerId;
        _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
        _item.setOwnerId(_tmpOwnerId);
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final String _tmpTransactionDate;
        _tmpTransactionDate = _cursor.getString(_cursorIndexOfTransactionDate);
        _item.setTransactionDate(_tmpTransactionDate);
        final Long _tmpCycleId;
        // The same null check keeps cycleId null for rows stored without a cycle.
        if (_cursor.isNull(_cursorIndexOfCycleId)) {
          _tmpCycleId = null;
        } else {
          _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
        }
        _item.setCycleId(_tmpCycleId);
        final long _tmpIsOutOfStock;
        _tmpIsOutOfStock = _cursor.getLong(_cursorIndexOfIsOutOfStock);
        _item.setIsOutOfStock(_tmpIsOutOfStock);
        final long _tmpReasonId;
        _tmpReasonId = _cursor.getLong(_cursorIndexOfReasonId);
        _item.setReasonId(_tmpReasonId);
        final String _tmpDeviceModifiedBy;
        _tmpDeviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
        _item.setDeviceModifiedBy(_tmpDeviceModifiedBy);
        final String _tmpDeviceModifiedDatetime;
        _tmpDeviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
        _item.setDeviceModifiedDatetime(_tmpDeviceModifiedDatetime);
        final String _tmpDeviceCreatedDatetime;
        _tmpDeviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
        _item.setDeviceCreatedDatetime(_tmpDeviceCreatedDatetime);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _item.setModuleId(_tmpModuleId);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _item.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDatetime;
        _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
        _item.setModifiedDateTime(_tmpModifiedDatetime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

    @Override
    public void delete(final StockTransaction entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A deletion adapter is built for this call only. It binds the entity's id and removes
            // that row, ignoring the other fields.
            new EntityDeletionOrUpdateAdapter<StockTransaction>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `transaction_osa` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, StockTransaction value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final StockTransaction entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new rowid, or -1 when OR IGNORE skipped the row because its key already
            // exists.
            long _result = insertionAdapter_2.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final StockTransaction entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A conflicting row is deleted and replaced, so the returned rowid belongs to the
            // newly written row.
            long _result = insertionAdapter_1.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<StockTransaction> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Replaces each row inside one transaction. An exception on any row rolls back the
            // whole list.
            insertionAdapter_1.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Highest stored version of transaction_osa, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    @Override
    public long getLastVersion() {
        // Sorting by version descending and keeping one row gives the maximum. For example, stored
        // versions 2, 9 and 4 return 9.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM transaction_osa ORDER BY version DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // On an empty table moveToFirst is false, so the result is 0L.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
