/*
 * Runs one prepared query against the database of a ShareOfShelfDetailsDaoImpl and maps each row
 * to an OwnerGroup pairing a header id with an item id. The bound statement is kept across calls
 * and released only when this object is finalized, so call can be repeated.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.ui.OwnerGroup;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class HeaderItemQuery implements Callable<java.util.List<OwnerGroup>> {
  public final RoomSQLiteQuery statement;

  public final ShareOfShelfDetailsDaoImpl dao;

  public HeaderItemQuery(ShareOfShelfDetailsDaoImpl dao, RoomSQLiteQuery _sql) {
    this.dao = dao;

    this.statement = _sql;
  }

  @Override
  public java.util.List<OwnerGroup> call() throws Exception {
    Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
    try {
      final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "headerId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final java.util.List<OwnerGroup> _result = new ArrayList<OwnerGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OwnerGroup _item;
        // headerId may be NULL, so it is checked first and kept as a null Long; itemId is read
        // straight as a long, where a NULL would read as 0.
        final Long _tmpHeaderId;
        if (_cursor.isNull(_cursorIndexOfHeaderId)) {
          _tmpHeaderId = null;
        } else {
          _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId);
        }
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        _item = new OwnerGroup(_tmpHeaderId,_tmpItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void finalize() {
    statement.release();
  }
}
