/*
 * Stores item-to-unit mappings in item_uom_mapping through Room. Writes come in four kinds: an
 * insert that skips on a key clash, an upsert that replaces, single-row variants that return the
 * row id, and a delete by id. Each write runs in a transaction that commits only after the adapter
 * call returns. getAll reads the whole table back. It builds each ItemUom through its
 * four-argument constructor and then fills the remaining fields, so the columns read and the
 * setters called must stay aligned when the model changes.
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
import app.inventory.model.ItemUom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ItemUomMappingDao extends ItemUomMappingDaoBase {
  public final RoomDatabase database;

  /**
   * INSERT OR IGNORE adapter: on a key clash the stored mapping is kept unchanged.
   */
  public final EntityInsertionAdapter<ItemUom> insertAdapter;

  /**
   * INSERT OR REPLACE adapter: on a key clash the stored mapping is replaced as a whole.
   */
  public final EntityInsertionAdapter<ItemUom> replaceAdapter;

  public ItemUomMappingDao(RoomDatabase database) {
    super();
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ItemUom>(database) {
      @Override
      public String createQuery() {
        // The id placeholder has no nullif, so the id is written exactly as held and an id of 0 is
        // stored as the literal 0.
        return "INSERT OR IGNORE INTO `item_uom_mapping` (`id`,`item_id`,`uom_id`,`is_active`,`is_default`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemUom value) {
        // Ten placeholders in column order; the mapping's own fields are read directly, while
        // version, module and audit fields come through getters.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.itemId);
        stmt.bindLong(3, value.uomId);
        stmt.bindLong(4, value.isActive);
        stmt.bindLong(5, value.isDefault);
        stmt.bindLong(6, value.getVersion());
        stmt.bindLong(7, value.getModuleId());
        // Only modified_by and modified_datetime can be bound as NULL here; every other column is
        // bound as a number.
        if (value.getModifiedBy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedDateTime());
        }
        stmt.bindLong(10, value.getStatus());
      }
    };
    // Binding is identical to the insert adapter; only OR REPLACE in the SQL differs, so both bind
    // methods change together.
    this.replaceAdapter = new EntityInsertionAdapter<ItemUom>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `item_uom_mapping` (`id`,`item_id`,`uom_id`,`is_active`,`is_default`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemUom value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.itemId);
        stmt.bindLong(3, value.uomId);
        stmt.bindLong(4, value.isActive);
        stmt.bindLong(5, value.isDefault);
        stmt.bindLong(6, value.getVersion());
        stmt.bindLong(7, value.getModuleId());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedDateTime());
        }
        stmt.bindLong(10, value.getStatus());
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * Batch insert as one unit: rows clashing with stored keys are skipped, and any thrown error
   * rolls back the rows already inserted in this call.
   */
  @Override
  public void insertAllIgnore(final List<ItemUom> list) {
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
   * Batch upsert in one transaction; for a key repeated within the list, the later entry is the
   * one left stored.
   */
  @Override
  public void upsertAll(final List<ItemUom> list) {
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
   * Returns every mapping with no stated order; an empty table gives an empty list.
   */
  @Override
  public List<ItemUom> getAll() {
    final String _sql = "SELECT * FROM item_uom_mapping";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfUomId = CursorUtil.getColumnIndexOrThrow(_cursor, "uom_id");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<ItemUom> _result = new ArrayList<ItemUom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ItemUom _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        final long _tmpUomId;
        _tmpUomId = _cursor.getLong(_cursorIndexOfUomId);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        // The constructor takes id, item, unit and active flag. is_default and the version,
        // module, audit and status fields are set afterwards, so a new column must also be read
        // and set here.
        _item = new ItemUom(_tmpId,_tmpItemId,_tmpUomId,_tmpIsActive);
        final int _tmpIsDefault;
        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault);
        _item.isDefault = _tmpIsDefault;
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

    /**
     * Returns the new row id, or -1 when OR IGNORE skipped the row because its key was already
     * stored.
     */
    @Override
    public long insertAndReturnId(final ItemUom entity) {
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
     * Replace never skips a row, so the result is the row id of the row just written.
     */
    @Override
    public long upsertAndReturnId(final ItemUom entity) {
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
     * Deletes by id alone; the other fields of the passed mapping are not read.
     */
    @Override
    public void delete(final ItemUom entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A fresh adapter is built on each call; an id with no stored row affects nothing and
            // is not reported.
            new EntityDeletionOrUpdateAdapter<ItemUom>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `item_uom_mapping` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ItemUom value) {
                    stmt.bindLong(1, value.id);
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
