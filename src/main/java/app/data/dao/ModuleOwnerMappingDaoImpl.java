/*
 * Reads and writes rows of module_owner_mapping, each linking an owner id to a module id with
 * version, modified and active/new flags. It answers whether an active link exists, or one that is
 * also marked new, lists all rows, and reports the highest stored version. Writes choose between
 * two insert statements built once in the constructor. insertAllIgnore and insertAndReturnId keep
 * existing rows through OR IGNORE, while insertAll, upsertAll and upsertAndReturnId overwrite them
 * through OR REPLACE. Every write runs in its own transaction that commits only if no exception
 * escapes. Every read closes its cursor and releases its query in a finally block.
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

import app.inventory.model.ModuleOwnerMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class ModuleOwnerMappingDaoImpl extends OsaDao {
  public final RoomDatabase database;

  /**
   * OR IGNORE insert, used by insertAllIgnore and insertAndReturnId.
   */
  public final EntityInsertionAdapter<ModuleOwnerMapping> insertionAdapter;

  /**
   * OR REPLACE insert, used by insertAll, upsertAll and upsertAndReturnId.
   */
  public final EntityInsertionAdapter<ModuleOwnerMapping> replaceAdapter;

  public ModuleOwnerMappingDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ModuleOwnerMapping>(database) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL. For an integer primary key, SQLite then assigns the
        // next rowid. Any other id is written as given.
        return "INSERT OR IGNORE INTO `module_owner_mapping` (`id`,`module_id`,`owner_id`,`version`,`modified_by`,`modified_datetime`,`is_active`,`is_new`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleOwnerMapping value) {
        // Placeholders 1 to 8 follow the column list above. Changing one side means changing the
        // other, and the replace adapter's copy too.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getModuleId());
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getVersion());
        // modified_by and modified_datetime may be null and are then written as SQL NULL.
        if (value.getModifiedBy() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModifiedBy());
        }
        if (value.getModifiedDatetime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModifiedDatetime());
        }
        // The flags are written as plain integers. exists tests is_active = 1, and hasLink also
        // tests is_new = 1, so only the value 1 counts as set.
        stmt.bindLong(7, value.getIsActive());
        stmt.bindLong(8, value.getIsNew());
      }
    };
    this.replaceAdapter = new EntityInsertionAdapter<ModuleOwnerMapping>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `module_owner_mapping` (`id`,`module_id`,`owner_id`,`version`,`modified_by`,`modified_datetime`,`is_active`,`is_new`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleOwnerMapping value) {
        // Same binding as the OR IGNORE adapter; only the conflict clause differs.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getModuleId());
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getVersion());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModifiedBy());
        }
        if (value.getModifiedDatetime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModifiedDatetime());
        }
        stmt.bindLong(7, value.getIsActive());
        stmt.bindLong(8, value.getIsNew());
      }
    };
    // allocated but never stored
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public void insertAllIgnore(final List<ModuleOwnerMapping> records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Rows whose key already exists are kept unchanged, and the rest of the list is inserted and
      // committed together.
      this.insertionAdapter.insert(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public boolean exists(final long ownerId, final long moduleId) {
    // Only active rows match, so a mapping stored with is_active 0 makes this return false.
    final String _sql = "SELECT * FROM module_owner_mapping WHERE owner_id = ? AND module_id = ? AND is_active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final boolean _result;
      // The answer comes from the first column of the first matching row. It is true when such a
      // row exists and that value is nonzero, and false when no row matches. For example, owner 5
      // and module 9 with no active row give false.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasLink(final long ownerId, final long moduleId) {
    // Same check as exists, plus is_new = 1. An active link that is not marked new returns false
    // here while exists returns true.
    final String _sql = "SELECT * FROM module_owner_mapping WHERE owner_id = ? AND module_id = ? AND is_active = 1 AND is_new = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ModuleOwnerMapping> getAll() {
    final String _sql = "SELECT * FROM module_owner_mapping";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Columns are found by name, so the table's column order does not matter. A missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      // An empty table gives an empty list, not null.
      final List<ModuleOwnerMapping> _result = new ArrayList<ModuleOwnerMapping>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModuleOwnerMapping _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpModuleId;
        _tmpModuleId = _cursor.getLong(_cursorIndexOfModuleId);
        final long _tmpOwnerId;
        _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final String _tmpModifiedDatetime;
        _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        final int _tmpIsNew;
        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
        _item = new ModuleOwnerMapping(_tmpId,_tmpModuleId,_tmpOwnerId,_tmpVersion,_tmpModifiedBy,_tmpModifiedDatetime,_tmpIsActive,_tmpIsNew);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<? extends ModuleOwnerMapping> records) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Uses the OR REPLACE adapter, unlike insertAllIgnore. An incoming row with an existing key
      // overwrites the stored one instead of being skipped.
      this.replaceAdapter.insert(records);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

    @Override
    public long insertAndReturnId(final ModuleOwnerMapping entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new rowid, or -1 when OR IGNORE skipped the row on a key conflict.
            long _result = insertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final ModuleOwnerMapping entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A conflicting row is deleted and replaced, so the returned rowid belongs to the
            // newly written row.
            long _result = replaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<ModuleOwnerMapping> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is replaced inside one transaction. An exception on any row rolls
            // back every row of the call.
            replaceAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final ModuleOwnerMapping entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deletes by id only; the other fields of the passed entity play no part.
            new EntityDeletionOrUpdateAdapter<ModuleOwnerMapping>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `module_owner_mapping` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ModuleOwnerMapping value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Highest stored version of module_owner_mapping, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    public long getLastVersion() {
        // Sorting by version descending and keeping one row gives the maximum. For example, stored
        // versions 3, 7 and 5 return 7.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM module_owner_mapping ORDER BY version DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // moveToFirst is false on an empty table, which yields 0L.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
