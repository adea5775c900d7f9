/*
 * Stores and reads Tag rows in the `tags` table through a Room database. The constructor builds
 * two insertion adapters that bind the same nine columns: one skips conflicting rows and one
 * replaces them. The write methods pick one of these adapters. Each wraps its work in a
 * transaction that commits only if setTransactionSuccessful runs before endTransaction. getAll
 * maps every row back into a Tag, and every method first calls assertNotSuspendingTransaction on
 * the shared database.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.inventory.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDaoImpl extends AbstractListDao {
  // Database shared by every method here for transactions, statements and cursors.
  public final RoomDatabase __db;

  // Conflict-skipping adapter, used by insertAllIgnore and insertAndReturnId; a row that clashes
  // with an existing one is left out and the stored row stays unchanged.
  public final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;
  // Conflict-replacing adapter, used by the upsert methods; a clashing stored row is removed and
  // the new values are written in its place.
  public final EntityInsertionAdapter<Tag> __insertionAdapterOfTag_1;


  public TagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `tags` (`id`,`name`,`is_active`,`sequence`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        // Bind positions 1 to 9 must follow the column order in the query above.
        stmt.bindLong(1, value.getId());
        // Nullable text fields are bound as SQL NULL because bindString does not accept a null
        // value.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getIsActive());
        stmt.bindLong(4, value.getSequence());
        stmt.bindLong(5, value.getVersion());
        stmt.bindLong(6, value.getModuleId());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifiedBy());
        }
        if (value.getModifiedDatetime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModifiedDatetime());
        }
        stmt.bindLong(9, value.getStatus());
      }
    };
    // Binds exactly as the adapter above; only the conflict clause differs, so any column change
    // has to be made in both.
    this.__insertionAdapterOfTag_1 = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tags` (`id`,`name`,`is_active`,`sequence`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getIsActive());
        stmt.bindLong(4, value.getSequence());
        stmt.bindLong(5, value.getVersion());
        stmt.bindLong(6, value.getModuleId());
        if (value.getModifiedBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifiedBy());
        }
        if (value.getModifiedDatetime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModifiedDatetime());
        }
        stmt.bindLong(9, value.getStatus());
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  // Inserts the whole list in one transaction, so one failing row rolls back the batch; rows with
  // an existing key are skipped silently.
  @Override
  public void insertAllIgnore(final List<Tag> ShelfRules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTag.insert(ShelfRules);
      __db.setTransactionSuccessful();
    } finally {
      // Running in finally ends the transaction even when insert throws; without the success mark,
      // the partial inserts are rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Tag> getAll() {
    final String _sql = "SELECT * FROM tags";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tag _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        // Only id, name and the active flag go through the constructor; the remaining six columns
        // are applied by setters.
        _item = new Tag(_tmpId,_tmpName,_tmpIsActive);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpModule;
        _tmpModule = _cursor.getInt(_cursorIndexOfModule);
        _item.setModuleId(_tmpModule);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        _item.setModifiedBy(_tmpModifiedBy);
        final String _tmpModifiedDatetime;
        _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
        _item.setModifiedDatetime(_tmpModifiedDatetime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

    @Override
    public void delete(final Tag entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            new EntityDeletionOrUpdateAdapter<Tag>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `tags` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, Tag value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final Tag entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfTag.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final Tag entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfTag_1.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<Tag> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTag_1.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
