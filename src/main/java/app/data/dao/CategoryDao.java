/*
 * Reads and writes the category table through Room, and answers which categories the items on
 * transaction detail rows belong to. The constructor builds two insertion adapters with the same
 * column list and binding. They differ only in conflict handling: the insert path skips rows whose
 * key is already stored, and the upsert path replaces them. Every write runs between
 * beginTransaction and endTransaction, so a failure before setTransactionSuccessful rolls the
 * batch back. Every read acquires a pooled statement, binds any arguments in placeholder order and
 * walks the cursor. It then closes the cursor and releases the statement in a finally block.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.data.ui.ShortNameLabel;
import app.inventory.model.SequencedCodeLookup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the category DAO contract by hand over a RoomDatabase, with each query's SQL fixed
 * inside its method and results mapped field by field from cursors.
 */
public final class CategoryDao extends CategoryDaoBase {
  /**
   * Database that every statement runs on; the write methods also use it to open and close their
   * transactions.
   */
  public final RoomDatabase database;

  /**
   * Writes rows with INSERT OR IGNORE, so a row whose key clashes with a stored one is dropped and
   * the stored row stays as it was.
   */
  public final EntityInsertionAdapter<SequencedCodeLookup> insertAdapter;

  /**
   * Writes rows with INSERT OR REPLACE: on a key clash the stored row is removed and the new row
   * is written in its place, so every column, nulls included, comes from the new value.
   */
  public final EntityInsertionAdapter<SequencedCodeLookup> replaceAdapter;

  /**
   * Both adapters must list the same eleven columns in the same order as the placeholders their
   * bind methods fill; changing one SQL string means changing its bind method too.
   */
  public CategoryDao(RoomDatabase database) {
    super();
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<SequencedCodeLookup>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the id column, so an entity
        // with no id yet is not stored under the key 0; any other id is written as given.
        return "INSERT OR IGNORE INTO `category` (`id`,`code`,`short_name`,`long_name`,`sequence`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SequencedCodeLookup value) {
        // Placeholder numbers follow the column list in the SQL: 1 is id, 2 is code, and so on up
        // to 11 for status.
        stmt.bindLong(1, value.getId());
        // Nullable text fields are bound with bindNull when absent, because bindString does not
        // take null; numeric fields such as sequence and status are always bound as numbers.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortName());
        }
        if (value.getLongName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLongName());
        }
        // sequence, is_active, version, module_id and status are bound as plain numbers with no
        // conversion, so is_active is stored as whatever integer the entity holds.
        stmt.bindLong(5, value.getSequence());
        stmt.bindLong(6, value.getIsActive());
        stmt.bindLong(7, value.getVersion());
        stmt.bindLong(8, value.getModuleId());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModifiedDateTime());
        }
        stmt.bindLong(11, value.getStatus());
      }
    };
    // Same binding as the insert adapter; only the conflict clause in the SQL differs, so the two
    // bind methods have to change together.
    this.replaceAdapter = new EntityInsertionAdapter<SequencedCodeLookup>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `category` (`id`,`code`,`short_name`,`long_name`,`sequence`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SequencedCodeLookup value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortName());
        }
        if (value.getLongName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLongName());
        }
        stmt.bindLong(5, value.getSequence());
        stmt.bindLong(6, value.getIsActive());
        stmt.bindLong(7, value.getVersion());
        stmt.bindLong(8, value.getModuleId());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModifiedDateTime());
        }
        stmt.bindLong(11, value.getStatus());
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * Inserts the whole list in one transaction; rows whose key is already stored are skipped one by
   * one while the rest are still written.
   */
  @Override
  public void insertAllIgnore(final List<SequencedCodeLookup> list) {
    // Room check that rejects this blocking call while a suspending transaction is open on the
    // database.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(list);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and endTransaction rolls back every row of the list.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insertAllIgnore, but clashing rows replace the stored ones; if a
   * key appears twice in the list, the later entry is the one left stored.
   */
  @Override
  public void upsertAll(final List<SequencedCodeLookup> list) {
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
   * Returns true only when at least one detail row of the header refers to an item without a
   * category; through the LEFT JOIN, a detail whose item_id matches no inventory item also has a
   * NULL category_id and counts.
   */
  @Override
  public boolean hasUnassignedItems(final long headerId) {
    // Both 0 and NULL in category_id mark an item with no category.
    final String _sql = "SELECT * FROM transaction_details td "
        + " LEFT JOIN inventory_items items ON items.id = td.item_id "
        + " WHERE td.header_id = ? AND (category_id = 0 OR category_id IS NULL ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final boolean _result;
      // No matching row gives false. Otherwise the answer is read from column 0 of the first row,
      // which under SELECT * is the first column of transaction_details, and is true when that
      // value is non-zero.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading throws; the
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same check and result rule as hasUnassignedItems, run against the header's
   * transaction_near_expiry_detail rows instead of transaction_details.
   */
  @Override
  public boolean hasUnassignedNearExpiryItems(final long headerId) {
    final String _sql = "SELECT * FROM transaction_near_expiry_detail td "
        + " LEFT JOIN inventory_items items ON items.id = td.item_id "
        + " WHERE td.header_id = ? AND (category_id = 0 OR category_id IS NULL) "
        + " ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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

  /**
   * Checks detail rows across every header of the owner that matches either the date or the cycle,
   * instead of one given header id.
   */
  @Override
  public boolean hasUnassignedOwnerItems(final long ownerId, final Long cycleId,
      final String transactionDate) {
    // The header condition sits in the ON clause, but WHERE td.header_id = th.id then drops
    // details with no matching header. Only headers of this owner with the given date or cycle
    // count. Example: owner 4, cycleId 9 and a null date use the owner-4 headers whose cycle_id is
    // 9.
    final String _sql = "SELECT * FROM transaction_details td "
        + "LEFT JOIN inventory_items items ON items.id = td.item_id "
        + "LEFT JOIN transaction_headers th ON th.owner_id = ? AND (th.date = ? OR th.cycle_id = ?)"
        + "WHERE td.header_id = th.id AND (category_id = 0 OR category_id IS NULL)  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    // Placeholder 2 is th.date and 3 is th.cycle_id, following the SQL order rather than the
    // parameter order. A null argument is bound as NULL, and a comparison with NULL is never true
    // in SQL. So a null date or cycle leaves the other condition to decide, and with both null
    // nothing matches and the result is false.
    if (transactionDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionDate);
    }
    _argIndex = 3;
    if (cycleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, cycleId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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

  /**
   * Returns every category row with no ORDER BY, so the order is not stated; an empty table gives
   * an empty list.
   */
  @Override
  public List<SequencedCodeLookup> getAll() {
    final String _sql = "SELECT * FROM category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "long_name");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // getCount only presizes the list; items are added as the cursor advances.
      final List<SequencedCodeLookup> _result = new ArrayList<SequencedCodeLookup>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and the
      // loop ends after the last.
      while(_cursor.moveToNext()) {
        final SequencedCodeLookup _item;
        _item = new SequencedCodeLookup();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpShortName;
        _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        _item.setShortName(_tmpShortName);
        final String _tmpLongName;
        _tmpLongName = _cursor.getString(_cursorIndexOfLongName);
        _item.setLongName(_tmpLongName);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _item.setIsActive(_tmpIsActive);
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

  /**
   * Lists active categories that have at least one active inventory item whose brand_id equals the
   * argument. The categoryId parameter is what gets bound to the b.brand_id placeholder.
   */
  @Override
  public List<ShortNameLabel> getActiveByCategory(final long categoryId) {
    // GROUP BY a.id collapses the join, so a category with many matching items appears once.
    // Example: for argument 7, category 3 with two active items of brand 7 yields a single entry
    // with id 3 and its short name. Rows are sorted by sequence, and NOCASE affects only text
    // values.
    final String _sql = "SELECT a.id, a.short_name "
        + "FROM category a "
        + "JOIN inventory_items b ON a.id = b.category_id AND b.brand_id = ? "
        + "WHERE a.is_active = 1 AND b.is_active = 1 "
        + "GROUP BY a.id ORDER BY a.sequence COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
      final List<ShortNameLabel> _result = new ArrayList<ShortNameLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortNameLabel _item;
        _item = new ShortNameLabel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.recordId = _tmpId;
        final String _tmpShortName;
        _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        _item.shortName = _tmpShortName;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Distinct categories of the items on one transaction header, sorted by category sequence.
   */
  @Override
  public List<ShortNameLabel> getByTransactionHeader(final long headerId) {
    // The subquery collects category ids from the header's detail rows. A detail whose item is
    // missing contributes NULL, and NULL never matches IN, so such rows add no category. A
    // category_id of 0 adds an entry only if a category row with id 0 exists.
    final String _sql = "SELECT id, short_name FROM category "
        + "WHERE id IN ( "
        + "SELECT category_id FROM transaction_details td "
        + "LEFT JOIN inventory_items items ON items.id = td.item_id "
        + "WHERE td.header_id = ? GROUP BY category_id )"
        + "ORDER BY sequence ASC"
        + " ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
      final List<ShortNameLabel> _result = new ArrayList<ShortNameLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortNameLabel _item;
        _item = new ShortNameLabel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.recordId = _tmpId;
        final String _tmpShortName;
        _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        _item.shortName = _tmpShortName;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like getByTransactionHeader, but over all headers of the owner that match the date or the
   * cycle; null arguments behave as in hasUnassignedOwnerItems.
   */
  @Override
  public List<ShortNameLabel> getByOwnerTransaction(final long ownerId,
      final Long cycleId, final String transactionDate) {
    // The GROUP BY inside the subquery only trims duplicate ids; IN ignores duplicates anyway, so
    // each category appears once.
    final String _sql = "SELECT id, short_name FROM category "
        + "WHERE id IN ( "
        + "SELECT category_id FROM transaction_details td "
        + "LEFT JOIN inventory_items items ON items.id = td.item_id "
        + "LEFT JOIN transaction_headers th ON th.owner_id = ? AND (th.date = ? OR th.cycle_id = ?)"
        + "WHERE td.header_id = th.id GROUP BY category_id )"
        + "ORDER BY sequence ASC"
        + " ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    if (transactionDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionDate);
    }
    _argIndex = 3;
    if (cycleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, cycleId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
      final List<ShortNameLabel> _result = new ArrayList<ShortNameLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortNameLabel _item;
        _item = new ShortNameLabel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.recordId = _tmpId;
        final String _tmpShortName;
        _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        _item.shortName = _tmpShortName;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getByTransactionHeader, run over the header's transaction_near_expiry_detail
   * rows.
   */
  @Override
  public List<ShortNameLabel> getByNearExpiryHeader(final long headerId) {
    final String _sql = "SELECT id, short_name FROM category "
        + "WHERE id IN ( "
        + "SELECT category_id FROM transaction_near_expiry_detail td "
        + "LEFT JOIN inventory_items items ON items.id = td.item_id "
        + "WHERE td.header_id = ? GROUP BY category_id )"
        + "ORDER BY sequence ASC"
        + " ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
      final List<ShortNameLabel> _result = new ArrayList<ShortNameLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortNameLabel _item;
        _item = new ShortNameLabel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.recordId = _tmpId;
        final String _tmpShortName;
        _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        _item.shortName = _tmpShortName;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one row, skipping it when its key already exists; returns its row id, or -1 when it
   * was skipped.
   */
  @Override
  public long insertAndReturnId(SequencedCodeLookup entity) {
      // The single-row write uses its own transaction, so it commits or rolls back the same way as
      // the list methods.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
          // The id is captured before the commit so it can still be returned after endTransaction
          // runs in finally.
          long rowId = insertAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return rowId;
      } finally {
          database.endTransaction();
      }
  }

  /**
   * Inserts or replaces one row; returns its row id.
   */
  @Override
  public long upsertAndReturnId(SequencedCodeLookup entity) {
      // With REPLACE a key clash removes the stored row instead of skipping, so the returned value
      // is the row id of the freshly written row.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
          long rowId = replaceAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return rowId;
      } finally {
          database.endTransaction();
      }
  }

  /**
   * Deletes the stored row with the same id.
   */
  @Override
  public void delete(SequencedCodeLookup entity) {
      // Only the id of the passed entity is used; an entity with no stored row deletes nothing and
      // raises no error.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
          // A fresh adapter is built on each call; handle binds the id through bind, runs the
          // DELETE and discards its affected-row count.
          new EntityDeletionOrUpdateAdapter<SequencedCodeLookup>(database) {
              @Override
              public String createQuery() {
                  return "DELETE FROM `category` WHERE `id` = ?";
              }

              @Override
              public void bind(SupportSQLiteStatement stmt, SequencedCodeLookup value) {
                  stmt.bindLong(1, value.getId());
              }
          }.handle(entity);
          database.setTransactionSuccessful();
      } finally {
          database.endTransaction();
      }
  }
}
