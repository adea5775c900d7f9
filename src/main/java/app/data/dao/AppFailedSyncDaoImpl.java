package app.data.dao;

import android.database.Cursor;

import app.inventory.model.AppFailedSync;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Maps AppFailedSync to app_failed_sync. The lookup and delete statements identify rows by
 * table_name; no numeric id is bound anywhere.
 */
@SuppressWarnings("unchecked")
public final class AppFailedSyncDaoImpl extends AppFailedSyncDao {
  public final g0.c0.l database;

  public final g0.c0.f_2<AppFailedSync> insertionAdapter;

  public final g0.c0.f_2<AppFailedSync> replaceAdapter;

  public final g0.c0.q deleteStatement;

  public AppFailedSyncDaoImpl(g0.c0.l database) {
    this.database = database;
    this.insertionAdapter = new g0.c0.f_2<AppFailedSync>(database) {
      @Override
      public String b() {
        // table_name is written as given, with no nullif. IGNORE keeps the existing row on a
        // conflict, while the REPLACE adapter below overwrites it.
        return "INSERT OR IGNORE INTO `app_failed_sync` (`table_name`,`version`,`current_page`,`max_page`) VALUES (?,?,?,?)";
      }

      @Override
      public void d(g0.f0.a.f_2 stmt, AppFailedSync value) {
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
    this.replaceAdapter = new g0.c0.f_2<AppFailedSync>(database) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `app_failed_sync` (`table_name`,`version`,`current_page`,`max_page`) VALUES (?,?,?,?)";
      }

      @Override
      public void d(g0.f0.a.f_2 stmt, AppFailedSync value) {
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
    this.deleteStatement = new g0.c0.q(database) {
      @Override
      public String b() {
        final String _query = "DELETE FROM app_failed_sync WHERE table_name = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllIgnore(final List<AppFailedSync> records) {
    this.database.b();
    this.database.c();
    try {
      this.insertionAdapter.e(records);
      this.database.m();
    } finally {
      this.database.h();
    }
  }

  @Override
  public List<AppFailedSync> getAll() {
    final String _sql = "SELECT * FROM app_failed_sync";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 0);
    this.database.b();
    final Cursor _cursor = g0.c0.v.b.b(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfTableName = g0.a0.b.f(_cursor, "table_name");
      final int _cursorIndexOfVersion = g0.a0.b.f(_cursor, "version");
      final int _cursorIndexOfCurrentPage = g0.a0.b.f(_cursor, "current_page");
      final int _cursorIndexOfMaxPage = g0.a0.b.f(_cursor, "max_page");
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
      _statement.f();
    }
  }

  @Override
  public AppFailedSync getByTableName(final String tableName) {
    // At most one row is read. A null tableName binds NULL, and table_name = NULL is never true in
    // SQL, so that call always returns null.
    final String _sql = "SELECT * FROM app_failed_sync WHERE table_name = ? LIMIT 1";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 1);
    int _argIndex = 1;
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    this.database.b();
    final Cursor _cursor = g0.c0.v.b.b(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfTableName = g0.a0.b.f(_cursor, "table_name");
      final int _cursorIndexOfVersion = g0.a0.b.f(_cursor, "version");
      final int _cursorIndexOfCurrentPage = g0.a0.b.f(_cursor, "current_page");
      final int _cursorIndexOfMaxPage = g0.a0.b.f(_cursor, "max_page");
      final AppFailedSync _result;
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
        // No matching row gives null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }
}
