/*
 * Stores and reads HeaderEntity rows of the module table through Room. Two insertion adapters bind
 * the same seven columns in the same order and differ only in conflict handling: ignore for
 * insertAllIgnore and insertAndReturnId, replace for upsertAndReturnId and upsertAll. Each write
 * runs inside its own transaction, which is marked successful only after the statement finishes,
 * so an exception leaves it rolled back by endTransaction. Reads acquire a pooled statement, and a
 * finally block closes the cursor and releases the statement.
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

import app.inventory.model.HeaderEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class ModuleDaoImpl extends HeaderDao {
  /**
   * The database every adapter, transaction and query here runs against, fixed at construction.
   */
  public final RoomDatabase __db;

  /**
   * Conflict rule IGNORE: a row that conflicts with a stored one is skipped and the stored row
   * stays.
   */
  public final EntityInsertionAdapter<HeaderEntity> __insertionAdapterOfHeaderEntity;

  /**
   * Conflict rule REPLACE: a conflicting stored row is removed and the new one written in its
   * place.
   */
  public final EntityInsertionAdapter<HeaderEntity> __insertionAdapterOfHeaderEntity_1;

  public ModuleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHeaderEntity = new EntityInsertionAdapter<HeaderEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in the id column for an entity whose id is 0, and any other id
        // as given.
        return "INSERT OR IGNORE INTO `module` (`id`,`code`,`name`,`is_active`,`version`,`modified_by`,`modified_datetime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeaderEntity value) {
        stmt.bindLong(1, value.getId());
        // Nullable text fields are bound as SQL NULL, since a null string cannot be bound as text.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Numeric fields come from primitives and are bound directly, with no null case.
        stmt.bindLong(4, value.getIsActive());
        stmt.bindLong(5, value.getVersion());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModifiedBy());
        }
        if (value.getModifiedDatetime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifiedDatetime());
        }
      }
    };
    this.__insertionAdapterOfHeaderEntity_1 = new EntityInsertionAdapter<HeaderEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list and binding as the ignore adapter above; only the conflict clause
        // differs.
        return "INSERT OR REPLACE INTO `module` (`id`,`code`,`name`,`is_active`,`version`,`modified_by`,`modified_datetime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeaderEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getIsActive());
        stmt.bindLong(5, value.getVersion());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModifiedBy());
        }
        if (value.getModifiedDatetime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifiedDatetime());
        }
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public void insertAllIgnore(List<HeaderEntity> modules) {
    // Throws if called inside a coroutine-based Room transaction, where this blocking transaction
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so an exception partway keeps none of the
      // rows.
      __insertionAdapterOfHeaderEntity.insert(modules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HeaderEntity> getAll() {
    final String _sql = "SELECT * FROM module";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once. A missing column throws here, before any row
      // is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      // Sized to the row count so the list does not grow while being filled.
      final List<HeaderEntity> _result = new ArrayList<HeaderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeaderEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final String _tmpModifiedDatetime;
        _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
        _item = new HeaderEntity(_tmpId,_tmpCode,_tmpName,_tmpIsActive,_tmpVersion,_tmpModifiedBy,_tmpModifiedDatetime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long findIdByCode(String code) {
    final String _sql = "SELECT id FROM module WHERE code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, code);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Returns 0 when no row matches. If codes repeat, only the first returned row is read.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

    @Override
    public void delete(final HeaderEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The deletion adapter is built on each call and matches only on id, so the entity's
            // other fields play no part.
            new EntityDeletionOrUpdateAdapter<HeaderEntity>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `module` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, HeaderEntity value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final HeaderEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With IGNORE, a conflicting insert changes nothing and the returned id is -1.
            long _result = __insertionAdapterOfHeaderEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final HeaderEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With REPLACE, the returned id is that of the row just written.
            long _result = __insertionAdapterOfHeaderEntity_1.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<HeaderEntity> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHeaderEntity_1.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Highest stored version of module, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    public long getLastVersion() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM module ORDER BY version DESC LIMIT 1", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only the first row of the descending order is read, so no loop over the cursor is
            // needed.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
