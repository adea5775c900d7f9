/*
 * Runs one prepared Room query on demand and turns its rows into a list of DailySellout read from
 * the sellout_transaction_daily columns. The caller passes the DAO, whose database field the query
 * runs on, and a statement that is already bound. Each call opens and closes its own cursor but
 * keeps the statement, so the same instance can run again.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.inventory.model.DailySellout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call returns Object, which is a List of DailySellout, so callers need a cast.
 */
public class SelloutTransactionQuery implements Callable {
  public final RoomSQLiteQuery statement;

  public final SelloutTransactionDao dao;

  /**
   * The statement is kept for the object's lifetime and is not released by call.
   */
  public SelloutTransactionQuery(SelloutTransactionDao dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  /**
   * Unlike the DAO's own reads, this does not call assertNotSuspendingTransaction; column
   * positions are looked up by name on every call.
   */
  @Override
  public Object call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfTransactionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_date");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
      final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final List<DailySellout> _result = new ArrayList<DailySellout>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DailySellout _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpOwnerId;
        _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
        final String _tmpTransactionDate;
        _tmpTransactionDate = _cursor.getString(_cursorIndexOfTransactionDate);
        final double _tmpTotal;
        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final String _tmpModifiedDatetime;
        _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        final long _tmpVersion;
        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
        // Same mapping and constructor argument order as SelloutTransactionDao.getAll.
        _item = new DailySellout(_tmpId,_tmpOwnerId,_tmpTransactionDate,_tmpTotal,_tmpStatus,_tmpModifiedBy,_tmpModifiedDatetime,_tmpModuleId,_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here; the statement stays available for later calls.
      _cursor.close();
    }
  }

  // The query is released only when this callable is collected.
  @Override
  public void finalize() {
    statement.release();
  }
}
