/*
 * Callable that runs a prepared Room query on the owning DAO's database and turns each row into a
 * VoidedTransactionListItem built from cycle_description, message and status. Each call() opens
 * and closes its own cursor but never touches the statement's bindings, so the same instance can
 * run repeatedly.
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

public class OsaCycleMessageCallable implements Callable<List<VoidedTransactionListItem>> {
    /**
     * Supplies the database through its __db field; the statement must already have its arguments
     * bound by whoever builds this callable.
     */
    public final TransactionOsaHeaderDaoImpl owner;

    public final RoomSQLiteQuery statement;

    public OsaCycleMessageCallable(TransactionOsaHeaderDaoImpl transactionOsaDao, RoomSQLiteQuery statement) {
        this.owner = transactionOsaDao;
        this.statement = statement;
    }
    @Override
    public List<VoidedTransactionListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(owner.__db, statement, false, null);
        try {
            // All three columns must appear in the statement's result under exactly these names,
            // or getColumnIndexOrThrow throws before any row is read.
            final int _cursorIndexOfCycleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_description");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final List<VoidedTransactionListItem> _result = new ArrayList<VoidedTransactionListItem>(_cursor.getCount());
            // No rows gives an empty list, never null.
            while (_cursor.moveToNext()) {
                final VoidedTransactionListItem _item;
                final String _tmpCycleDescription;
                _tmpCycleDescription = _cursor.getString(_cursorIndexOfCycleDescription);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item = new VoidedTransactionListItem(_tmpCycleDescription, _tmpMessage, _tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * statement.release() waits for finalization rather than following call(), so the statement stays
     * usable across calls.
     */
    @Override
    public void finalize() {
        statement.release();
    }
}
