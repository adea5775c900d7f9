/*
 * Runs a caller-supplied Room query against the shelf-details DAO's database and maps each row's
 * headerId and itemId into an OwnerGroup, returned as a list in cursor order. As in the other
 * callables, the cursor closes after each call() while the query is released only in finalize().
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.ui.OwnerGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call() is typed Object, so callers must cast the result to List<OwnerGroup>.
 */
public class HeaderItemCallable implements Callable {
    public final RoomSQLiteQuery statement;

    public final ShareOfShelfDetailsDaoImpl dao;

    public HeaderItemCallable(ShareOfShelfDetailsDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        final Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "headerId");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
            final List<OwnerGroup> _result = new ArrayList<OwnerGroup>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final OwnerGroup _item;
                final Long _tmpHeaderId;
                // headerId may be NULL in the result and then stays null in the OwnerGroup; itemId
                // has no such check and is read as a plain long.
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
        // Hands the query back to Room's pool; the callable must not be called after this.
        statement.release();
    }
}
