/*
 * Reads and writes rows of app_failed_sync, each holding a table name, a version, a current page
 * and a max page, and turns them into AppFailedSync objects. The constructor builds the statements
 * once: an OR IGNORE insert that leaves an existing row with the same key untouched, an OR REPLACE
 * insert that swaps it for the new values, and a shared DELETE by table name. Every write runs in
 * its own transaction that commits only if no exception escapes. Every read closes its cursor and
 * releases its query in a finally block.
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

import app.inventory.model.AppFailedSync;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class AppFailedSyncDaoImpl extends AppFailedSyncDao {
  public final RoomDatabase database;

  /**
   * OR IGNORE insert, used by insertAllIgnore and insertAndReturnId. A row whose key already
   * exists is skipped rather than overwritten.
   */
  public final EntityInsertionAdapter<AppFailedSync> insertionAdapter;

  /**
   * OR REPLACE insert, used by replace, upsertAll and upsertAndReturnId. On a key conflict the
   * stored row is deleted and the new one is written.
   */
  public final EntityInsertionAdapter<AppFailedSync> replaceAdapter;

  /**
   * One DELETE by table name, shared across deleteByTableName calls. Each call acquires it, binds
   * it, runs it and releases it.
   */
  public final SharedSQLiteStatement deleteStatement;

  public AppFailedSyncDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AppFailedSync>(database) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 follow this column order, which bind below must keep.
        return "INSERT OR IGNORE INTO `app_failed_sync` (`table_name`,`version`,`current_page`,`max_page`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppFailedSync value) {
        // A null table name is written as SQL NULL, because bindString does not accept null.
        if (value.getTableName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTableName());
        }
        stmt.bindLong(2, value.getVersion());
        stmt.bindLong(3, value.getCurrentPage());
        stmt.bindLong(4, value.getMaxPage());
      }
    };
    this.replaceAdapter = new EntityInsertionAdapter<AppFailedSync>(database) {
      @Override
      public String createQuery() {
        // If a row with the same key exists, SQLite deletes it and inserts this one, so all four
        // columns take the new values in a single statement.
        return "INSERT OR REPLACE INTO `app_failed_sync` (`table_name`,`version`,`current_page`,`max_page`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppFailedSync value) {
        if (value.getTableName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTableName());
        }
        stmt.bindLong(2, value.getVersion());
        stmt.bindLong(3, value.getCurrentPage());
        stmt.bindLong(4, value.getMaxPage());
      }
    };
    // allocated but never stored
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_failed_sync WHERE table_name = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllIgnore(final List<AppFailedSync> records) {
    // Throws if a suspending Room transaction is open and this blocking call is not running on its
    // thread.
    this.database.assertNotSuspendingTransaction();
    // The whole list goes into one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of this call.
    this.database.beginTransaction();
    try {
      // Rows whose key already exists are skipped without error. For example, a list of 3 with one
      // existing key stores 2 new rows.
      this.insertionAdapter.insert(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<AppFailedSync> getAll() {
    final String _sql = "SELECT * FROM app_failed_sync";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up by name, so the mapping does not depend on the table's
      // column order. A missing column throws.
      final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "table_name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfMaxPage = CursorUtil.getColumnIndexOrThrow(_cursor, "max_page");
      // Sized to the row count. An empty table gives an empty list, never null.
      final List<AppFailedSync> _result = new ArrayList<AppFailedSync>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppFailedSync _item;
        final String _tmpTableName;
        _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final int _tmpCurrentPage;
        _tmpCurrentPage = _cursor.getInt(_cursorIndexOfCurrentPage);
        final int _tmpMaxPage;
        _tmpMaxPage = _cursor.getInt(_cursorIndexOfMaxPage);
        _item = new AppFailedSync(_tmpTableName,_tmpVersion,_tmpCurrentPage,_tmpMaxPage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppFailedSync getByTableName(final String tableName) {
    // LIMIT 1 stops at the first match, so at most one object is built.
    final String _sql = "SELECT * FROM app_failed_sync WHERE table_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL. Since table_name = NULL is never true in SQL, the lookup then
    // always returns null.
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "table_name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page");
      final int _cursorIndexOfMaxPage = CursorUtil.getColumnIndexOrThrow(_cursor, "max_page");
      final AppFailedSync _result;
      // When no row exists for the name, the result is null, so callers must handle a missing
      // entry.
      if(_cursor.moveToFirst()) {
        final String _tmpTableName;
        _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final int _tmpCurrentPage;
        _tmpCurrentPage = _cursor.getInt(_cursorIndexOfCurrentPage);
        final int _tmpMaxPage;
        _tmpMaxPage = _cursor.getInt(_cursorIndexOfMaxPage);
        _result = new AppFailedSync(_tmpTableName,_tmpVersion,_tmpCurrentPage,_tmpMaxPage);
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
    public void delete(final AppFailedSync entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A deletion adapter is built for this call only. handle binds the entity's table name
            // and deletes the matching row, if there is one.
            new EntityDeletionOrUpdateAdapter<AppFailedSync>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `app_failed_sync` WHERE `table_name` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, AppFailedSync value) {
                    stmt.bindString(1, value.getTableName());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final AppFailedSync entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new rowid, or -1 when OR IGNORE skipped the row because its key already
            // exists.
            long _result = insertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final AppFailedSync entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // On a key conflict the old row is removed first, so the returned rowid belongs to the
            // freshly written row.
            long _result = replaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<AppFailedSync> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            replaceAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void replace(final AppFailedSync appFailedSync) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Writes through the OR REPLACE statement, so a stored row with the same key is
            // overwritten rather than kept.
            replaceAdapter.insert(appFailedSync);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByTableName(final String tableName) {
        database.assertNotSuspendingTransaction();
        // Acquires the shared DELETE. The finally block below must release it so the next call can
        // reuse it.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        // A null name binds NULL, which matches no row, so nothing is deleted.
        if (tableName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, tableName);
        }
        // The transaction opens only after binding. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction, on success or failure, so the shared statement is
            // never left locked.
            deleteStatement.release(_stmt);
        }
    }
}
