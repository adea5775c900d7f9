/*
 * Runs a caller-supplied Room query against the MessageDao's database and maps each row's
 * txn_message columns into a Message2, using the same by-name mapping as
 * MessageDao.listNewMessages. The query is released in call's finally, so it is spent after one
 * call. As a raw Callable, it returns the List<Message2> typed as Object. No transaction is opened
 * and no suspending-transaction check is made, so the caller chooses the thread and context it
 * runs in.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.attendance.entry.Message2;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NewMessagesCall implements Callable {

  /**
   * Only its database field is used, to run the query.
   */
  public final MessageDao dao;

  /**
   * Must return every Message2 column by name; the column lookups below throw if one is missing.
   */
  public final RoomSQLiteQuery query;

  public NewMessagesCall(MessageDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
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
      // Presized to the row count. An empty result gives an empty list, not null.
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
        _item = new Message2(_tmpId,_tmpHostId,_tmpToId,_tmpFromId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpIsRead,_tmpReadDate,_tmpCreatedDate,_tmpNewEntry);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, even when mapping throws, which returns the query to
      // Room's pool.
      query.release();
    }
  }
}
