/*
 * Persists per-owner daily sellout totals in sellout_transaction_daily and reports the highest
 * stored version. Every write binds a DailySellout into an adapter statement and runs inside a
 * transaction that commits only if the adapter call returns. Reads map each cursor row into a
 * DailySellout through its nine-argument constructor, whose argument order must match the values
 * read. SelloutTransactionQuery runs prepared reads against this same table through this class's
 * database field.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.inventory.model.DailySellout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends StockDao and keeps its database in a public field, which SelloutTransactionQuery reads
 * directly.
 */
public final class SelloutTransactionDao extends StockDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<DailySellout> insertAdapter;

  public final EntityInsertionAdapter<DailySellout> replaceAdapter;

  public SelloutTransactionDao(RoomDatabase database) {
    super();
    this.database = database;
    // Insert adapter: nullif(?, 0) writes NULL instead of an id of 0, and a key clash leaves the
    // stored row untouched.
    this.insertAdapter = new EntityInsertionAdapter<DailySellout>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `sellout_transaction_daily` (`id`,`owner_id`,`transaction_date`,`total`,`status`,`modified_by`,`modified_datetime`,`module_id`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailySellout value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwnerId());
        if (value.getTransactionDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransactionDate());
        }
        // total is bound as a double and read back with getDouble, so fractional amounts survive
        // the round trip. Placeholders 8 and 9 are module_id then version, after the audit fields.
        stmt.bindDouble(4, value.getTotal());
        stmt.bindLong(5, value.getStatus());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifiedDateTime());
        }
        stmt.bindLong(8, value.getModuleId());
        stmt.bindLong(9, value.getVersion());
      }
    };
    // Replace adapter with the same binding as the insert adapter; a key clash replaces the whole
    // stored row.
    this.replaceAdapter = new EntityInsertionAdapter<DailySellout>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sellout_transaction_daily` (`id`,`owner_id`,`transaction_date`,`total`,`status`,`modified_by`,`modified_datetime`,`module_id`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailySellout value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOwnerId());
        if (value.getTransactionDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransactionDate());
        }
        stmt.bindDouble(4, value.getTotal());
        stmt.bindLong(5, value.getStatus());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifiedDateTime());
        }
        stmt.bindLong(8, value.getModuleId());
        stmt.bindLong(9, value.getVersion());
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * One transaction for the whole list; clashing rows are skipped and the rest are committed
   * together.
   */
  @Override
  public void insertAllIgnore(final List<DailySellout> list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * One transaction for the whole list; stored rows with the same key are replaced, and later
   * duplicates in the list overwrite earlier ones.
   */
  @Override
  public void upsertAll(final List<DailySellout> list) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      replaceAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns all daily rows with no ORDER BY, so the order is not stated; an empty table gives an
   * empty list.
   */
  @Override
  public List<DailySellout> getAll() {
    final String _sql = "SELECT * FROM sellout_transaction_daily";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfTransactionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_date");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final List<DailySellout> _result = new ArrayList<DailySellout>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DailySellout _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpOwnerId;
        _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
        final String _tmpTransactionDate;
        _tmpTransactionDate = _cursor.getString(_cursorIndexOfTransactionDate);
        final double _tmpTotal;
        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final String _tmpModifiedDatetime;
        _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        // Columns are found by name, so their order in the table does not matter. These arguments
        // must stay in the constructor's order: id, owner, date, total, status, modified by,
        // modified time, module, version.
        _item = new DailySellout(_tmpId,_tmpOwnerId,_tmpTransactionDate,_tmpTotal,_tmpStatus,_tmpModifiedBy,_tmpModifiedDatetime,_tmpModuleId,_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

    /**
     * Returns the new row id, or -1 when the key was already stored and the row was skipped.
     */
    @Override
    public long insertAndReturnId(final DailySellout entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the row id of the written row; a stored row with the same key is replaced.
     */
    @Override
    public long upsertAndReturnId(final DailySellout entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = replaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes by id only; nothing is removed when no row has that id.
     */
    @Override
    public void delete(final DailySellout entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            new EntityDeletionOrUpdateAdapter<DailySellout>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `sellout_transaction_daily` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, DailySellout value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Highest stored version of sellout_transaction_daily, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    public long getLastVersion() {
        // Descending order with LIMIT 1 picks the single highest version; as a single read it
        // opens no transaction.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM sellout_transaction_daily ORDER BY version DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // moveToFirst is false on an empty table, which yields 0L; otherwise column 0 is the
            // only selected column, version. Example: stored versions 3, 8 and 5 give 8.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
