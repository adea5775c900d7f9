/*
 * Runs a caller-supplied Room query against the transaction DAO's database. It turns each result
 * row's cycle_description, message and status columns into a VoidedTransactionListItem and returns
 * them in cursor order. The cursor is closed at the end of every call(), but the query object is
 * released only in finalize(), so one instance can run its query more than once.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.ui.VoidedTransactionListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CycleMessageCallable implements Callable<List<VoidedTransactionListItem>> {
    public final RoomSQLiteQuery statement;

    public final TransactionDaoImpl dao;

    public CycleMessageCallable(TransactionDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<VoidedTransactionListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(dao.db, statement, false, null);
        try {
            // Each lookup throws if the result lacks that column, so a query missing any of the
            // three fails before any row is read.
            final int _cursorIndexOfCycleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_description");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Presized to the row count; a query with no rows yields an empty list, never null.
            final List<VoidedTransactionListItem> _result = new ArrayList<VoidedTransactionListItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VoidedTransactionListItem _item;
                final String _tmpCycleDescription;
                _tmpCycleDescription = _cursor.getString(_cursorIndexOfCycleDescription);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item = new VoidedTransactionListItem(_tmpCycleDescription,_tmpMessage,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the query object to Room's shared pool; after this it must not be run again.
        statement.release();
    }
}
