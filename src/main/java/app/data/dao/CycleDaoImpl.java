/*
 * Persists and queries rows of the `cycles` table as ShelfRule objects on a Room database, and
 * does one membership check against transaction_osa_header. Writes go through two prebuilt
 * insertion adapters, one that skips conflicting rows and one that replaces them, each wrapped in
 * a transaction so that a batch either lands whole or is rolled back. Reads acquire a
 * RoomSQLiteQuery, bind parameters by position, and run it through DBUtil.query. They copy cursor
 * columns into new ShelfRule instances, then close the cursor and release the statement in
 * finally. Several reads share one date filter that keeps active cycles that have already started,
 * newest start date first. Every method uses the single database handle passed to the constructor
 * and runs synchronously on the calling thread.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import android.database.Cursor;

import app.inventory.model.ShelfRule;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each public method overrides a TagDao member, so callers reach this class through that type. A
 * signature change here needs the matching change there.
 */
public final class CycleDaoImpl extends TagDao {
  /**
   * The database that every query and transaction in this class runs on. It is set once by the
   * constructor and shared by all methods.
   */
  public final RoomDatabase __db;

  /**
   * Insert-or-ignore adapter for ShelfRule. Room keeps its prepared statement for reuse, so a
   * batch insert binds and executes one statement per entity instead of preparing new SQL for each
   * row.
   */
  public final EntityInsertionAdapter<ShelfRule> __insertionAdapterOfShelfRule;

  /**
   * Insert-or-replace counterpart, used by upsertAll and upsertAndReturnId. It has the same column
   * list and binding as the ignore adapter and differs only in the conflict clause.
   */
  public final EntityInsertionAdapter<ShelfRule> __insertionAdapterOfShelfRule_1;

  /**
   * Builds both adapters against the given database. No SQL is executed here; the adapters prepare
   * their statements when they are first used.
   */
  public CycleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Keeps existing rows when the id is already present
    this.__insertionAdapterOfShelfRule = new EntityInsertionAdapter<ShelfRule>(__db) {
        @Override
        public String createQuery() {
          // The fourteen placeholders are filled by bind() strictly by position. Adding or
          // reordering a column needs the same change in this list, in bind, and in the REPLACE
          // adapter below.
          return "INSERT OR IGNORE INTO `cycles` (`id`,`description`,`start_date`,`end_date`,`is_active`,`for_osa`,`for_inventory`,`for_near_expiry`,`for_sos`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, ShelfRule entity) {
          statement.bindLong(1, entity.getId());
          if (entity.getDescription() == null) {
            statement.bindNull(2);
          } else {
            statement.bindString(2, entity.getDescription());
          }
          if (entity.getStartDate() == null) {
            statement.bindNull(3);
          } else {
            statement.bindString(3, entity.getStartDate());
          }
          if (entity.getEndDate() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, entity.getEndDate());
          }
          // Flags, version, module id and status are bound as whatever number the entity holds. No
          // range check is applied here, so a flag of 2 is stored as 2.
          statement.bindLong(5, entity.getIsActive());
          statement.bindLong(6, entity.getForOsa());
          statement.bindLong(7, entity.getForInventory());
          statement.bindLong(8, entity.getForNearExpiry());
          statement.bindLong(9, entity.getForSos());
          statement.bindLong(10, entity.getVersion());
          statement.bindLong(11, entity.getModuleId());
          if (entity.getModifiedBy() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, entity.getModifiedBy());
          }
          if (entity.getModifiedDateTime() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, entity.getModifiedDateTime());
          }
          statement.bindLong(14, entity.getStatus());
        }
    };
    // Overwrites existing rows when the id is already present
    this.__insertionAdapterOfShelfRule_1 = new EntityInsertionAdapter<ShelfRule>(__db) {
        @Override
        public String createQuery() {
          // REPLACE removes the conflicting row and inserts a fresh one built from all fourteen
          // entity values, so no column of the old row is carried over.
          return "INSERT OR REPLACE INTO `cycles` (`id`,`description`,`start_date`,`end_date`,`is_active`,`for_osa`,`for_inventory`,`for_near_expiry`,`for_sos`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, ShelfRule entity) {
          statement.bindLong(1, entity.getId());
          if (entity.getDescription() == null) {
            statement.bindNull(2);
          } else {
            statement.bindString(2, entity.getDescription());
          }
          if (entity.getStartDate() == null) {
            statement.bindNull(3);
          } else {
            statement.bindString(3, entity.getStartDate());
          }
          if (entity.getEndDate() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, entity.getEndDate());
          }
          statement.bindLong(5, entity.getIsActive());
          statement.bindLong(6, entity.getForOsa());
          statement.bindLong(7, entity.getForInventory());
          statement.bindLong(8, entity.getForNearExpiry());
          statement.bindLong(9, entity.getForSos());
          statement.bindLong(10, entity.getVersion());
          statement.bindLong(11, entity.getModuleId());
          if (entity.getModifiedBy() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, entity.getModifiedBy());
          }
          if (entity.getModifiedDateTime() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, entity.getModifiedDateTime());
          }
          statement.bindLong(14, entity.getStatus());
        }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public void insertAllIgnore(List<ShelfRule> cycles) {
    // Room guard that throws if this blocking call is made inside a coroutine-based (suspending)
    // transaction. It runs before beginTransaction, so nothing is left open when it fails.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfShelfRule.insert(cycles);
      // Must come after the insert and before endTransaction, because endTransaction commits only
      // when this flag was set on the current transaction.
      this.__db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws, so the transaction opened above is always closed on this
      // thread.
      this.__db.endTransaction();
    }
  }

  @Override
  public void upsertAll(List<ShelfRule> cycles) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfShelfRule_1.insert(cycles);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public boolean setActive(final int moduleId, final long headerId) {
    // The second placeholder is the subquery's LIMIT and receives moduleId, so moduleId acts as
    // the count of recent cycles checked. Example: moduleId 3 checks the header's cycle_id against
    // the three newest started OSA cycles. A value of 0 matches nothing, and a negative value
    // removes the limit in SQLite.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header  WHERE id = ? AND cycle_id IN (SELECT id FROM cycles    WHERE is_active = 1    AND for_osa = 1     AND (    DATE('now', 'localtime') >= DATE(end_date)    OR DATE('now', 'localtime') >= DATE(start_date)    )    ORDER BY DATE(start_date) DESC LIMIT ?)", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // The answer comes from the first column of the first row: true only when a row exists and
      // that column is nonzero. No matching row yields false.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Closing the cursor and returning the pooled statement in finally keeps both from leaking
      // when reading a column throws. Every read method below ends the same way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShelfRule> getAll() {
    final String _sql = "SELECT * FROM cycles ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if any of the fourteen columns is missing, so a schema change surfaces here instead of as
      // misread data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfForOsa = CursorUtil.getColumnIndexOrThrow(_cursor, "for_osa");
      final int _cursorIndexOfForInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "for_inventory");
      final int _cursorIndexOfForNearExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "for_near_expiry");
      final int _cursorIndexOfForSos = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sos");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<ShelfRule> _result = new ArrayList<ShelfRule>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShelfRule _item;
        // Each row gets a fresh ShelfRule filled through setters. Text columns come back as null
        // when the stored value is NULL.
        _item = new ShelfRule();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _item.setIsActive(_tmpIsActive);
        final int _tmpForOsa;
        _tmpForOsa = _cursor.getInt(_cursorIndexOfForOsa);
        _item.setForOsa(_tmpForOsa);
        final int _tmpForInventory;
        _tmpForInventory = _cursor.getInt(_cursorIndexOfForInventory);
        _item.setForInventory(_tmpForInventory);
        final int _tmpForNearExpiry;
        _tmpForNearExpiry = _cursor.getInt(_cursorIndexOfForNearExpiry);
        _item.setForNearExpiry(_tmpForNearExpiry);
        final int _tmpForSos;
        _tmpForSos = _cursor.getInt(_cursorIndexOfForSos);
        _item.setForSos(_tmpForSos);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _item.setModuleId(_tmpModuleId);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _item.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDateTime;
        _tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
        _item.setModifiedDateTime(_tmpModifiedDateTime);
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
  public List<ShelfRule> getByModule(final int moduleId) {
    // The date test passes when the local date is on or after end_date or on or after start_date.
    // DATE() of a NULL or unparsable value is NULL, so such rows never pass. A cycle whose dates
    // both lie in the future is also excluded.
    final String _sql = "SELECT * FROM cycles WHERE is_active = 1 AND CASE WHEN ? = 1 THEN for_osa = 1 WHEN ? = 2 THEN for_inventory = 1 WHEN ? = 3 THEN for_near_expiry = 1 END AND (   DATE('now', 'localtime') >= DATE(end_date)    OR DATE('now', 'localtime') >= DATE(start_date) ) ORDER BY DATE(start_date) DESC";
    // Each of the three CASE placeholders is a separate parameter, so the same moduleId is bound
    // to all three. Example: moduleId 2 makes only the second branch true and keeps rows with
    // for_inventory = 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, moduleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, moduleId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfForOsa = CursorUtil.getColumnIndexOrThrow(_cursor, "for_osa");
      final int _cursorIndexOfForInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "for_inventory");
      final int _cursorIndexOfForNearExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "for_near_expiry");
      final int _cursorIndexOfForSos = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sos");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<ShelfRule> _result = new ArrayList<ShelfRule>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShelfRule _item;
        _item = new ShelfRule();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _item.setIsActive(_tmpIsActive);
        final int _tmpForOsa;
        _tmpForOsa = _cursor.getInt(_cursorIndexOfForOsa);
        _item.setForOsa(_tmpForOsa);
        final int _tmpForInventory;
        _tmpForInventory = _cursor.getInt(_cursorIndexOfForInventory);
        _item.setForInventory(_tmpForInventory);
        final int _tmpForNearExpiry;
        _tmpForNearExpiry = _cursor.getInt(_cursorIndexOfForNearExpiry);
        _item.setForNearExpiry(_tmpForNearExpiry);
        final int _tmpForSos;
        _tmpForSos = _cursor.getInt(_cursorIndexOfForSos);
        _item.setForSos(_tmpForSos);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _item.setModuleId(_tmpModuleId);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _item.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDateTime;
        _tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
        _item.setModifiedDateTime(_tmpModifiedDateTime);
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
  public List<ShelfRule> getByModuleAndStatus(final int moduleId, final int status) {
    final String _sql = "SELECT * FROM cycles WHERE is_active = 1 AND CASE WHEN ? = 1 THEN for_osa = 1 WHEN ? = 2 THEN for_inventory = 1 WHEN ? = 3 THEN for_near_expiry = 1 WHEN ? = 4 THEN for_sos = 1  END AND (   DATE('now', 'localtime') >= DATE(end_date)    OR DATE('now', 'localtime') >= DATE(start_date) ) ORDER BY DATE(start_date) DESC LIMIT ?";
    // Five parameters: four CASE comparisons, then the LIMIT. The binding order below must follow
    // the placeholder order in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    _argIndex = 3;
    _statement.bindLong(_argIndex, status);
    _argIndex = 4;
    _statement.bindLong(_argIndex, status);
    _argIndex = 5;
    _statement.bindLong(_argIndex, moduleId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfForOsa = CursorUtil.getColumnIndexOrThrow(_cursor, "for_osa");
      final int _cursorIndexOfForInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "for_inventory");
      final int _cursorIndexOfForNearExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "for_near_expiry");
      final int _cursorIndexOfForSos = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sos");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<ShelfRule> _result = new ArrayList<ShelfRule>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShelfRule _item;
        _item = new ShelfRule();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _item.setIsActive(_tmpIsActive);
        final int _tmpForOsa;
        _tmpForOsa = _cursor.getInt(_cursorIndexOfForOsa);
        _item.setForOsa(_tmpForOsa);
        final int _tmpForInventory;
        _tmpForInventory = _cursor.getInt(_cursorIndexOfForInventory);
        _item.setForInventory(_tmpForInventory);
        final int _tmpForNearExpiry;
        _tmpForNearExpiry = _cursor.getInt(_cursorIndexOfForNearExpiry);
        _item.setForNearExpiry(_tmpForNearExpiry);
        final int _tmpForSos;
        _tmpForSos = _cursor.getInt(_cursorIndexOfForSos);
        _item.setForSos(_tmpForSos);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _item.setModuleId(_tmpModuleId);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _item.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDateTime;
        _tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
        _item.setModifiedDateTime(_tmpModifiedDateTime);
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
  public ShelfRule getByDate(final String date) {
    final String _sql = "SELECT * FROM cycles WHERE is_active = 1 AND DATE(?) BETWEEN DATE(start_date) AND DATE(end_date) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL, DATE(NULL) is NULL, and BETWEEN is then not true, so the method
    // returns null. A string that DATE cannot parse behaves the same way.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfForOsa = CursorUtil.getColumnIndexOrThrow(_cursor, "for_osa");
      final int _cursorIndexOfForInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "for_inventory");
      final int _cursorIndexOfForNearExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "for_near_expiry");
      final int _cursorIndexOfForSos = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sos");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ShelfRule _result;
      // Only the first row is read; LIMIT 1 means at most one exists.
      if (_cursor.moveToFirst()) {
        _result = new ShelfRule();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _result.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _result.setEndDate(_tmpEndDate);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _result.setIsActive(_tmpIsActive);
        final int _tmpForOsa;
        _tmpForOsa = _cursor.getInt(_cursorIndexOfForOsa);
        _result.setForOsa(_tmpForOsa);
        final int _tmpForInventory;
        _tmpForInventory = _cursor.getInt(_cursorIndexOfForInventory);
        _result.setForInventory(_tmpForInventory);
        final int _tmpForNearExpiry;
        _tmpForNearExpiry = _cursor.getInt(_cursorIndexOfForNearExpiry);
        _result.setForNearExpiry(_tmpForNearExpiry);
        final int _tmpForSos;
        _tmpForSos = _cursor.getInt(_cursorIndexOfForSos);
        _result.setForSos(_tmpForSos);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _result.setModuleId(_tmpModuleId);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _result.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDateTime;
        _tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
        _result.setModifiedDateTime(_tmpModifiedDateTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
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
  public ShelfRule getCurrentByModule(final int moduleId) {
    final String _sql = "SELECT * FROM cycles WHERE is_active = 1 AND CASE WHEN ? = 1 THEN for_osa = 1 WHEN ? = 2 THEN for_inventory = 1 WHEN ? = 3 THEN for_near_expiry = 1 WHEN ? = 4 THEN for_sos = 1 END AND DATE('now') BETWEEN DATE(start_date) AND DATE(end_date) LIMIT 1";
    // All four CASE placeholders receive moduleId, so exactly one branch can be true for values 1
    // to 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, moduleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, moduleId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, moduleId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfForOsa = CursorUtil.getColumnIndexOrThrow(_cursor, "for_osa");
      final int _cursorIndexOfForInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "for_inventory");
      final int _cursorIndexOfForNearExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "for_near_expiry");
      final int _cursorIndexOfForSos = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sos");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ShelfRule _result;
      if (_cursor.moveToFirst()) {
        _result = new ShelfRule();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _result.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _result.setEndDate(_tmpEndDate);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _result.setIsActive(_tmpIsActive);
        final int _tmpForOsa;
        _tmpForOsa = _cursor.getInt(_cursorIndexOfForOsa);
        _result.setForOsa(_tmpForOsa);
        final int _tmpForInventory;
        _tmpForInventory = _cursor.getInt(_cursorIndexOfForInventory);
        _result.setForInventory(_tmpForInventory);
        final int _tmpForNearExpiry;
        _tmpForNearExpiry = _cursor.getInt(_cursorIndexOfForNearExpiry);
        _result.setForNearExpiry(_tmpForNearExpiry);
        final int _tmpForSos;
        _tmpForSos = _cursor.getInt(_cursorIndexOfForSos);
        _result.setForSos(_tmpForSos);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _result.setModuleId(_tmpModuleId);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _result.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDateTime;
        _tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
        _result.setModifiedDateTime(_tmpModifiedDateTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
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
  public ShelfRule findByRef(final Long cycleId) {
    final String _sql = "SELECT * FROM cycles WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cycleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, cycleId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfForOsa = CursorUtil.getColumnIndexOrThrow(_cursor, "for_osa");
      final int _cursorIndexOfForInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "for_inventory");
      final int _cursorIndexOfForNearExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "for_near_expiry");
      final int _cursorIndexOfForSos = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sos");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ShelfRule _result;
      if (_cursor.moveToFirst()) {
        _result = new ShelfRule();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _result.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _result.setEndDate(_tmpEndDate);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _result.setIsActive(_tmpIsActive);
        final int _tmpForOsa;
        _tmpForOsa = _cursor.getInt(_cursorIndexOfForOsa);
        _result.setForOsa(_tmpForOsa);
        final int _tmpForInventory;
        _tmpForInventory = _cursor.getInt(_cursorIndexOfForInventory);
        _result.setForInventory(_tmpForInventory);
        final int _tmpForNearExpiry;
        _tmpForNearExpiry = _cursor.getInt(_cursorIndexOfForNearExpiry);
        _result.setForNearExpiry(_tmpForNearExpiry);
        final int _tmpForSos;
        _tmpForSos = _cursor.getInt(_cursorIndexOfForSos);
        _result.setForSos(_tmpForSos);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _result.setModuleId(_tmpModuleId);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _result.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDateTime;
        _tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
        _result.setModifiedDateTime(_tmpModifiedDateTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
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
  public String getNameById(final Long cycleId) {
    final String _sql = "SELECT description FROM cycles WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cycleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, cycleId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is description, because it is the only column selected.
        _result = _cursor.getString(0);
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
  public ShelfRule getFirst() {
    // The filter compares DATE(start_date), but ORDER BY sorts the raw start_date text. The chosen
    // row is the newest only when the stored strings sort like dates, as year-month-day text does.
    final String _sql = "SELECT * FROM cycles WHERE DATE(start_date) <= DATE('now') AND is_active = 1 ORDER BY start_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfForOsa = CursorUtil.getColumnIndexOrThrow(_cursor, "for_osa");
      final int _cursorIndexOfForInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "for_inventory");
      final int _cursorIndexOfForNearExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "for_near_expiry");
      final int _cursorIndexOfForSos = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sos");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ShelfRule _result;
      if (_cursor.moveToFirst()) {
        _result = new ShelfRule();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _result.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _result.setEndDate(_tmpEndDate);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _result.setIsActive(_tmpIsActive);
        final int _tmpForOsa;
        _tmpForOsa = _cursor.getInt(_cursorIndexOfForOsa);
        _result.setForOsa(_tmpForOsa);
        final int _tmpForInventory;
        _tmpForInventory = _cursor.getInt(_cursorIndexOfForInventory);
        _result.setForInventory(_tmpForInventory);
        final int _tmpForNearExpiry;
        _tmpForNearExpiry = _cursor.getInt(_cursorIndexOfForNearExpiry);
        _result.setForNearExpiry(_tmpForNearExpiry);
        final int _tmpForSos;
        _tmpForSos = _cursor.getInt(_cursorIndexOfForSos);
        _result.setForSos(_tmpForSos);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _result.setModuleId(_tmpModuleId);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _result.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDateTime;
        _tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
        _result.setModifiedDateTime(_tmpModifiedDateTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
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
  public long getLastVersion() {
    final String _sql = "SELECT version FROM cycles ORDER BY version DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // Zero stands in for no rows, so an empty table and a table whose highest version is 0
        // give the same answer.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getStartDateById(final Long cycleId) {
    final String _sql = "SELECT start_date FROM cycles WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cycleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, cycleId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public boolean isRecentCycle(final Long cycleId, final int limit, final int moduleId) {
    final String _sql = "SELECT * FROM cycles WHERE id = ? AND id IN (   SELECT id FROM cycles    WHERE is_active = 1    AND CASE ?        WHEN 1 THEN for_osa = 1        WHEN 2 THEN for_inventory = 1        WHEN 3 THEN for_near_expiry = 1        WHEN 4 THEN for_sos = 1        END   AND (       DATE('now', 'localtime') >= DATE(end_date)        OR DATE('now', 'localtime') >= DATE(start_date)    )   ORDER BY DATE(start_date) DESC LIMIT ?)";
    // Three parameters in SQL order: the outer id, the CASE operand, then the LIMIT.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null cycleId makes the outer test id = NULL, which never matches, so the method returns
    // false.
    if (cycleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, cycleId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // As in setActive, the answer is read from the first column of the matched row. It is true
      // only when a row exists and that column is nonzero; a moduleId outside 1 to 4 empties the
      // subquery and gives false.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0) != 0;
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
    public void delete(final ShelfRule entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A new adapter is created on every call, so its DELETE statement is prepared per call
            // instead of being held like the two insertion adapters.
            new EntityDeletionOrUpdateAdapter<ShelfRule>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `cycles` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ShelfRule value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final ShelfRule entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The rowid is captured before the success flag is set. The return then passes through
            // the finally block, so endTransaction commits before the caller sees the value.
            long _result = __insertionAdapterOfShelfRule.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final ShelfRule entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Goes through the REPLACE adapter, so a conflicting row is removed and re-inserted
            // instead of skipped, and the call does not return -1 for a conflict the way
            // insertAndReturnId does.
            long _result = __insertionAdapterOfShelfRule_1.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
