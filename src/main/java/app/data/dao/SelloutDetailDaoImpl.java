/*
 * Reads and writes detail lines of transaction_sellout_detail, each tied to a header row through
 * header_id. Lines can be fetched all at once, by header, or as just their sellout strings. They
 * can also be observed as LiveData, joined to transaction_sellout_header and limited to the
 * current month, and that query re-runs whenever either table changes. Plain inserts go through an
 * OR IGNORE statement and upserts through an OR REPLACE statement. Deletion works by line id or,
 * through a shared DELETE, by header id. Each write runs in its own transaction.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.inventory.model.SelloutDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class SelloutDetailDaoImpl extends OsaDetailDao {
  public final RoomDatabase database;

  /**
   * OR IGNORE insert, used by insertAllIgnore and insertAndReturnId.
   */
  public final EntityInsertionAdapter<SelloutDetail> insertionAdapter;
  /**
   * OR REPLACE insert, used by upsertAndReturnId and upsertAll.
   */
  public final EntityInsertionAdapter<SelloutDetail> insertionAdapter_1;

  /**
   * One DELETE by header id, shared across deleteByHeaderId calls.
   */
  public final SharedSQLiteStatement deleteStatement;

  public SelloutDetailDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SelloutDetail>(database) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL. Any other id is written as given, and if it matches a
        // stored row, this statement skips the new one.
        return "INSERT OR IGNORE INTO `transaction_sellout_detail` (`id`,`header_id`,`item_id`,`item_srp`,`quantity`,`total_price`,`sellout`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelloutDetail value) {
        // Placeholders 1 to 7 follow the column list. The replace adapter binds in the same order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHeaderId());
        stmt.bindLong(3, value.getItemId());
        // item_srp and total_price are bound as doubles and quantity as a long, as the cursor
        // reads them back in the getters below.
        stmt.bindDouble(4, value.getItemSrp());
        stmt.bindLong(5, value.getQuantity());
        stmt.bindDouble(6, value.getTotalPrice());
        // A null sellout string is stored as SQL NULL.
        if (value.getSellout() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSellout());
        }
      }
    };
    this.insertionAdapter_1 = new EntityInsertionAdapter<SelloutDetail>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE skips any row that hits a constraint conflict and goes on inserting the
        // rest, so a duplicate raises no error. nullif writes an id of 0 as NULL; any other id is
        // written as given.
        return "INSERT OR REPLACE INTO `transaction_sellout_detail` (`id`,`header_id`,`item_id`,`item_srp`,`quantity`,`total_price`,`sellout`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelloutDetail value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHeaderId());
        stmt.bindLong(3, value.getItemId());
        stmt.bindDouble(4, value.getItemSrp());
        stmt.bindLong(5, value.getQuantity());
        stmt.bindDouble(6, value.getTotalPrice());
        if (value.getSellout() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSellout());
        }
      }
    };
    // allocated but never stored
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // SQLite ignores the surrounding newlines and spaces; the statement deletes every line
        // whose header_id equals the bound value.
        final String _query = "\n"
                + "            DELETE\n"
                + "            FROM transaction_sellout_detail\n"
                + "            WHERE header_id = ?\n"
                + "            ";
        return _query;
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public void insertAllIgnore(final List<SelloutDetail> records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Rows whose key already exists are skipped, and the rest are committed together.
      this.insertionAdapter.insert(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns only the sellout column of each line under the header, in no defined order. A line
   * stored with a NULL sellout contributes a null element.
   */
  @Override
  public List<String> getCodesByHeaderId(final long headerId) {
    final String _sql = "\n"
            + "            SELECT sellout\n"
            + "            FROM transaction_sellout_detail\n"
            + "            WHERE header_id = ?\n"
            + "            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // A header with no lines, or an unknown header id, gives an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SelloutDetail> getAll() {
    final String _sql = "SELECT * FROM transaction_sellout_detail";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "header_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfItemSrp = CursorUtil.getColumnIndexOrThrow(_cursor, "item_srp");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "total_price");
      final int _cursorIndexOfSellout = CursorUtil.getColumnIndexOrThrow(_cursor, "sellout");
      final List<SelloutDetail> _result = new ArrayList<SelloutDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SelloutDetail _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHeaderId;
        _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId);
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        final double _tmpItemSrp;
        _tmpItemSrp = _cursor.getDouble(_cursorIndexOfItemSrp);
        final long _tmpQuantity;
        _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
        final double _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getDouble(_cursorIndexOfTotalPrice);
        final String _tmpSellout;
        _tmpSellout = _cursor.getString(_cursorIndexOfSellout);
        _item = new SelloutDetail(_tmpId,_tmpHeaderId,_tmpItemId,_tmpItemSrp,_tmpQuantity,_tmpTotalPrice,_tmpSellout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as getAll, limited to one header's lines. An unknown header id returns an
   * empty list.
   */
  @Override
  public List<SelloutDetail> getByHeaderId(final long headerId) {
    final String _sql = "\n"
            + "            SELECT *\n"
            + "            FROM transaction_sellout_detail\n"
            + "            WHERE header_id = ?\n"
            + "            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "header_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfItemSrp = CursorUtil.getColumnIndexOrThrow(_cursor, "item_srp");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "total_price");
      final int _cursorIndexOfSellout = CursorUtil.getColumnIndexOrThrow(_cursor, "sellout");
      final List<SelloutDetail> _result = new ArrayList<SelloutDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SelloutDetail _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHeaderId;
        _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId);
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        final double _tmpItemSrp;
        _tmpItemSrp = _cursor.getDouble(_cursorIndexOfItemSrp);
        final long _tmpQuantity;
        _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
        final double _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getDouble(_cursorIndexOfTotalPrice);
        final String _tmpSellout;
        _tmpSellout = _cursor.getString(_cursorIndexOfSellout);
        _item = new SelloutDetail(_tmpId,_tmpHeaderId,_tmpItemId,_tmpItemSrp,_tmpQuantity,_tmpTotalPrice,_tmpSellout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SelloutDetail>> observeByHeaderId(final long ownerId, final int txnTypeId) {
    // Keeps detail lines whose header has status 2 or 6, matches the given transaction type and
    // owner, and has a device_created_datetime in the current year and month. The current month
    // comes from date('now'), which SQLite computes in UTC, so near a month boundary it can differ
    // from local time. A datetime that SQLite cannot parse makes strftime return NULL, and that
    // line is left out.
    final String _sql = "\n"
            + "            SELECT detail.*  \n"
            + "            FROM transaction_sellout_header header\n"
            + "            JOIN transaction_sellout_detail detail\n"
            + "            ON header.id = detail.header_id\n"
            + "            WHERE header.status IN (2, 6)\n"
            + "            AND strftime('%Y', header.device_created_datetime) = strftime('%Y',date('now')) \n"
            + "            AND strftime('%m', header.device_created_datetime) = strftime('%m',date('now'))\n"
            + "            AND header.txn_type_id == ?\n"
            + "            AND header.owner_id = ?\n"
            + "            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are filled in SQL order, not parameter order: txnTypeId fills the first and
    // ownerId the second.
    _statement.bindLong(_argIndex, txnTypeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // The LiveData re-runs the query whenever either listed table is invalidated. Changes to
    // header status or dates therefore refresh observers, just as detail edits do.
    return this.database.getInvalidationTracker().createLiveData(new String[] {"transaction_sellout_header","transaction_sellout_detail"}, false, new Callable<List<SelloutDetail>>() {
      @Override
      public List<SelloutDetail> call() throws Exception {
        // Called again on every refresh, reusing the same bound statement each time.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "header_id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfItemSrp = CursorUtil.getColumnIndexOrThrow(_cursor, "item_srp");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "total_price");
          final int _cursorIndexOfSellout = CursorUtil.getColumnIndexOrThrow(_cursor, "sellout");
          // When no header matches, the list is empty, not null.
          final List<SelloutDetail> _result = new ArrayList<SelloutDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SelloutDetail _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpHeaderId;
            _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId);
            final long _tmpItemId;
            _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
            final double _tmpItemSrp;
            _tmpItemSrp = _cursor.getDouble(_cursorIndexOfItemSrp);
            final long _tmpQuantity;
            _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
            final double _tmpTotalPrice;
            _tmpTotalPrice = _cursor.getDouble(_cursorIndexOfTotalPrice);
            final String _tmpSellout;
            _tmpSellout = _cursor.getString(_cursorIndexOfSellout);
            _item = new SelloutDetail(_tmpId,_tmpHeaderId,_tmpItemId,_tmpItemSrp,_tmpQuantity,_tmpTotalPrice,_tmpSellout);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays bound for later refreshes.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released once, when the callable is finalized, rather than after each
        // query.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByHeaderId(final long headerId) {
    this.database.assertNotSuspendingTransaction();
    // Acquires the shared DELETE and binds the header id before the transaction opens.
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, headerId);
    this.database.beginTransaction();
    try {
      // Removes every line of the header in one statement. A header with no lines deletes nothing,
      // and the transaction still commits.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // hand the shared statement back for reuse
      final SharedSQLiteStatement _shared = this.deleteStatement;
      _shared.release(_stmt);
    }
  }

    @Override
    public long insertAndReturnId(final SelloutDetail entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new rowid, or -1 when OR IGNORE skipped the line because its key already
            // exists.
            long _result = insertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final SelloutDetail entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deletes by id only; header_id and the other fields of the entity are not used.
            new EntityDeletionOrUpdateAdapter<SelloutDetail>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `transaction_sellout_detail` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, SelloutDetail value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final SelloutDetail entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // On a key conflict, SQLite deletes the stored line and inserts this one. The returned
            // rowid belongs to the new row, and the old values are gone.
            long _result = insertionAdapter_1.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<SelloutDetail> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Applies the same replace to each line inside one transaction. An exception rolls
            // back the whole list.
            insertionAdapter_1.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
