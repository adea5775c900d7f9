package app.data.dao;

import android.database.Cursor;

import app.inventory.model.ModuleOwnerMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Maps ModuleOwnerMapping to module_owner_mapping. The two adapters share one column list and bind
 * order and differ only in the conflict clause, so a column change must be made in both.
 */
@SuppressWarnings("unchecked")
public final class ModuleOwnerMappingDaoImpl extends ModuleOwnerMappingDao {
  public final g0.c0.l database;

  public final g0.c0.f_2<ModuleOwnerMapping> insertionAdapter;

  public final g0.c0.f_2<ModuleOwnerMapping> replaceAdapter;

  public ModuleOwnerMappingDaoImpl(g0.c0.l database) {
    this.database = database;
    this.insertionAdapter = new g0.c0.f_2<ModuleOwnerMapping>(database) {
      @Override
      public String b() {
        // nullif writes an id of 0 as NULL; any other id is written as given. IGNORE keeps the
        // existing row when a new one conflicts with it.
        return "INSERT OR IGNORE INTO `module_owner_mapping` (`id`,`module_id`,`owner_id`,`version`,`modified_by`,`modified_datetime`,`is_active`,`is_new`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void d(g0.f0.a.f_2 stmt, ModuleOwnerMapping value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getModuleId());
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getVersion());
        // modified_by and modified_datetime may be null and are then bound as NULL. All other
        // fields are always bound as numbers.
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
    this.replaceAdapter = new g0.c0.f_2<ModuleOwnerMapping>(database) {
      @Override
      public String b() {
        // OR REPLACE deletes a row that clashes on a unique constraint and inserts the new one in
        // its place.
        return "INSERT OR REPLACE INTO `module_owner_mapping` (`id`,`module_id`,`owner_id`,`version`,`modified_by`,`modified_datetime`,`is_active`,`is_new`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void d(g0.f0.a.f_2 stmt, ModuleOwnerMapping value) {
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
    this.database.b();
    this.database.c();
    try {
      this.insertionAdapter.e(records);
      this.database.m();
    } finally {
      this.database.h();
    }
  }

  /**
   * True only when a matching active row exists and the first column of the first such row is
   * nonzero. No row gives false.
   */
  @Override
  public boolean exists(final long ownerId, final long moduleId) {
    final String _sql = "SELECT * FROM module_owner_mapping WHERE owner_id = ? AND module_id = ? AND is_active = 1";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleId);
    this.database.b();
    final Cursor _cursor = g0.c0.v.b.b(this.database, _statement, false, null);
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
      _statement.f();
    }
  }

  /**
   * Same as exists, with is_new = 1 added to the filter.
   */
  @Override
  public boolean hasLink(final long ownerId, final long moduleId) {
    final String _sql = "SELECT * FROM module_owner_mapping WHERE owner_id = ? AND module_id = ? AND is_active = 1 AND is_new = 1";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleId);
    this.database.b();
    final Cursor _cursor = g0.c0.v.b.b(this.database, _statement, false, null);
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
      _statement.f();
    }
  }

  @Override
  public List<ModuleOwnerMapping> getAll() {
    final String _sql = "SELECT * FROM module_owner_mapping";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 0);
    this.database.b();
    final Cursor _cursor = g0.c0.v.b.b(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = g0.a0.b.f(_cursor, "id");
      final int _cursorIndexOfModuleId = g0.a0.b.f(_cursor, "module_id");
      final int _cursorIndexOfOwnerId = g0.a0.b.f(_cursor, "owner_id");
      final int _cursorIndexOfVersion = g0.a0.b.f(_cursor, "version");
      final int _cursorIndexOfModifiedBy = g0.a0.b.f(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = g0.a0.b.f(_cursor, "modified_datetime");
      final int _cursorIndexOfIsActive = g0.a0.b.f(_cursor, "is_active");
      final int _cursorIndexOfIsNew = g0.a0.b.f(_cursor, "is_new");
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
      _statement.f();
    }
  }

  /**
   * Unlike insertAllIgnore, this goes through replaceAdapter, so an existing row that clashes on a
   * unique key is overwritten, not kept.
   */
  @Override
  public void insertAll(final List<ModuleOwnerMapping> records) {
    this.database.b();
    this.database.c();
    try {
      this.replaceAdapter.e(records);
      this.database.m();
    } finally {
      this.database.h();
    }
  }
}
