/*
 * Runs one prepared header-list query against the database held by a TransactionOsaHeaderDaoImpl
 * and turns each result row into an OsaHeaderListItem. The caller builds and binds the
 * RoomSQLiteQuery and hands it over. call reads it and can run more than once, because the
 * statement is released only in finalize, when this object is collected.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.ui.OsaHeaderListItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class CycleListQuery implements Callable<java.util.List<OsaHeaderListItem>> {
  /**
   * Owned by this object from construction on: releasing it anywhere else would hand it back to
   * Room's pool while call may still read it.
   */
  public final RoomSQLiteQuery statement;

  public final TransactionOsaHeaderDaoImpl dao;

  public CycleListQuery(TransactionOsaHeaderDaoImpl dao, RoomSQLiteQuery _sql) {
    this.dao = dao;

    this.statement = _sql;
  }

  @Override
  public java.util.List<OsaHeaderListItem> call() throws Exception {
    Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Column positions are looked up by name once per run. A missing column throws
      // IllegalArgumentException before any row is read, and the finally block still closes the
      // cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCycleName = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_name");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
      final int _cursorIndexOfIsModified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_modified");
      // Sized to the row count, so an empty result gives an empty list, not null.
      final java.util.List<OsaHeaderListItem> _result = new ArrayList<OsaHeaderListItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OsaHeaderListItem _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpCycleId;
        _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpCycleName;
        _tmpCycleName = _cursor.getString(_cursorIndexOfCycleName);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final String _tmpModifiedDatetime;
        _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
        final int _tmpIsModified;
        _tmpIsModified = _cursor.getInt(_cursorIndexOfIsModified);
        _item = new OsaHeaderListItem(_tmpId,_tmpCycleId,_tmpStatus,_tmpCycleName,_tmpModifiedBy,_tmpModifiedDatetime,_tmpIsModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the statement to Room's pool only once this object is unreachable, which is what lets
   * call be repeated until then.
   */
  @Override
  public void finalize() {
    statement.release();
  }
}
