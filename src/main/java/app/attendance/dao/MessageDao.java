/*
 * Reads and writes message rows in txn_message and recipient rows in app_recipient through one
 * Room database. The constructor builds the statement adapters once. Writes hand entities to them,
 * and each adapter binds every field by column position. Each read acquires a RoomSQLiteQuery,
 * runs it through DBUtil, maps the cursor by column name and then releases the query. The database
 * and insertionAdapter fields are public and are read directly by MessageInsertCall and
 * NewMessagesCall. The two blocking methods assert they are not inside a suspending transaction,
 * while findRecipient and observeRecipientCount run through CoroutinesRoom instead.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.attendance.entry.Message2;
import com.peldato.data.cache.room.model.RecipientEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MessageDao implements RecipientDao {

  /**
   * The one database used by every adapter, query and transaction in this class and by its two
   * Callable helpers.
   */
  public final RoomDatabase database;

  /**
   * Insert with ON CONFLICT ABORT: a message whose id already exists makes the insert throw
   * instead of overwriting. MessageInsertCall uses it to get the new row id.
   */
  public final EntityInsertionAdapter<Message2> insertionAdapter;

  /**
   * Upserts recipients: a recipient whose id already exists has its row replaced.
   */
  public final EntityInsertionAdapter<RecipientEntity> recipientInsertAdapter;

  /**
   * Updates the row whose id equals the message's id. The same id is bound both to SET and to
   * WHERE, so the key itself never changes.
   */
  public final EntityDeletionOrUpdateAdapter<Message2> updateAdapter;

  /**
   * Same column list as insertionAdapter but ON CONFLICT REPLACE, so saving an existing id removes
   * the old row and writes the new one. replaceMessages uses it.
   */
  public final EntityInsertionAdapter<Message2> replaceAdapter;

  public MessageDao(final RoomDatabase _db) {
    this.database = _db;
    this.insertionAdapter = new EntityInsertionAdapter<Message2>(_db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite pick the row id for an
        // integer primary key. Any other id is stored as given.
        return "INSERT OR ABORT INTO `txn_message` (`id`,`host_id`,`to_id`,`from_id`,`thread_id`,`message`,`status`,`is_read`,`read_date`,`created_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message2 value) {
        // Bind positions 1 to 11 follow the column list in createQuery exactly; reordering one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHostId());
        stmt.bindLong(3, value.getToId());
        stmt.bindLong(4, value.getFromId());
        if (value.getThreadId() == null) {
          // Nullable string fields get an explicit bindNull. thread_id, message, read_date and
          // created_date are all handled this way here and in the other two message adapters.
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThreadId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        stmt.bindLong(7, value.getStatus());
        stmt.bindLong(8, value.getIsRead());
        if (value.getReadDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReadDate());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedDate());
        }
        stmt.bindLong(11, value.getNewEntry());
      }
    };
    this.replaceAdapter = new EntityInsertionAdapter<Message2>(_db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `txn_message` (`id`,`host_id`,`to_id`,`from_id`,`thread_id`,`message`,`status`,`is_read`,`read_date`,`created_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message2 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHostId());
        stmt.bindLong(3, value.getToId());
        stmt.bindLong(4, value.getFromId());
        if (value.getThreadId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThreadId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        stmt.bindLong(7, value.getStatus());
        stmt.bindLong(8, value.getIsRead());
        if (value.getReadDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReadDate());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedDate());
        }
        stmt.bindLong(11, value.getNewEntry());
      }
    };
    this.recipientInsertAdapter = new EntityInsertionAdapter<RecipientEntity>(_db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `app_recipient` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipientEntity value) {
        // The id is bound as given, with no nullif, so a recipient with id 0 is stored under key
        // 0.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Message2>(_db) {
      @Override
      public String createQuery() {
        // The 12 placeholders are the 11 columns plus the WHERE id. A message whose id matches no
        // row updates nothing and does not throw.
        return "UPDATE OR ABORT `txn_message` SET `id` = ?,`host_id` = ?,`to_id` = ?,`from_id` = ?,`thread_id` = ?,`message` = ?,`status` = ?,`is_read` = ?,`read_date` = ?,`created_date` = ?,`new_entry` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message2 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHostId());
        stmt.bindLong(3, value.getToId());
        stmt.bindLong(4, value.getFromId());
        if (value.getThreadId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThreadId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        stmt.bindLong(7, value.getStatus());
        stmt.bindLong(8, value.getIsRead());
        if (value.getReadDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReadDate());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedDate());
        }
        stmt.bindLong(11, value.getNewEntry());
        // Parameter 12 is the WHERE key; it repeats getId(), the same value as parameter 1.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  /**
   * Every message goes through the REPLACE adapter, so re-saving an existing id overwrites it.
   * setTransactionSuccessful()
   * sits inside try after the write, so it is reached only if no row threw; endTransaction() always runs in
   * finally.
   */
  @Override
  public void replaceMessages(List<? extends Message2> messages) {
    // Room throws here if this is called from a suspending transaction's context, where a blocking
    // transaction is not allowed.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // All rows go in one transaction: if any row throws, none of the list is committed. An empty
      // list commits nothing.
      this.replaceAdapter.insert(messages);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Suspending lookup of a recipient by id: the Continuation is Kotlin's suspend parameter.
   * CoroutinesRoom.execute runs the Callable and completes with the RecipientEntity, or with null
   * when no row has that id.
   */
  @Override
  public Object findRecipient(long id, Continuation<? super RecipientEntity> $completion) {
    final String _sql = "\n"
        + "        SELECT * FROM app_recipient\n"
        + "        WHERE id = ?\n"
        + "    ";
    // One bind argument. The acquired query is released in the Callable's finally, after the
    // cursor is closed, so it serves a single lookup.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(this.database, false, new Callable<RecipientEntity>() {
      @Override
      public RecipientEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final RecipientEntity _result;
          // Only the first row is read. An empty cursor yields null rather than an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new RecipientEntity(_tmpId,_tmpName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Emits the count of unread messages (is_read = 0) whose to_id matches an app_user row, and
   * emits again whenever txn_message or app_user changes. For example, three unread messages, two
   * addressed to existing users, emit 2; marking one of those read re-runs the query and emits 1.
   */
  @Override
  public Flow<Integer> observeRecipientCount() {
    final String _sql = "\n"
        + "    SELECT COUNT(msg.id) FROM txn_message msg\n"
        + "    JOIN app_user user \n"
        + "        ON user.id = msg.to_id\n"
        + "    WHERE msg.is_read = 0\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same query object is reused by every re-run of the Callable, so it is released in
    // finalize rather than in call's finally.
    return CoroutinesRoom.createFlow(this.database, false, new String[] {"txn_message","app_user"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // COUNT returns one row even when nothing matches, so this yields 0 in that case. The
          // null branches cover an empty cursor or a NULL value.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of every message with new_entry = 1. There is no ORDER BY, so row order is not
   * guaranteed. When nothing matches it returns an empty list, not null.
   */
  @Override
  public List<Message2> listNewMessages() {
    final String _sql = "SELECT * FROM txn_message WHERE new_entry = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter. A missing
      // column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
      final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "read_date");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");
      // Presized to the row count so the list does not regrow while it is filled.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message2 _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHostId;
        _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
        final long _tmpToId;
        _tmpToId = _cursor.getLong(_cursorIndexOfToId);
        final long _tmpFromId;
        _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
        final String _tmpThreadId;
        _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        final String _tmpReadDate;
        _tmpReadDate = _cursor.getString(_cursorIndexOfReadDate);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        final int _tmpNewEntry;
        _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
        // The constructor arguments follow the table's column order. A NULL in a string column
        // comes through as a null field.
        _item = new Message2(_tmpId,_tmpHostId,_tmpToId,_tmpFromId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpIsRead,_tmpReadDate,_tmpCreatedDate,_tmpNewEntry);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, whether mapping succeeded or threw.
      _statement.release();
    }
  }
}
