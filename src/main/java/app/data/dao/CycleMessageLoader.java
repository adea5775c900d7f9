/*
 * Maps the rows of a caller-supplied Room query to VoidedTransactionListItem values of cycle
 * description, message and status. call() runs the query against the owning DAO's database and
 * does not release it, so the same loader can run again.
 */
package app.data.dao;

import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.data.ui.VoidedTransactionListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CycleMessageLoader implements Callable<List<VoidedTransactionListItem>> {
    public final TransactionNearExpiryHeaderDaoImpl owner;
    public final RoomSQLiteQuery query;

    public CycleMessageLoader(TransactionNearExpiryHeaderDaoImpl pscheduledTransactionDao, RoomSQLiteQuery pquery) {
        this.owner = pscheduledTransactionDao;
        this.query = pquery;
    }

    @Override
    public List<VoidedTransactionListItem> call() throws Exception {
        // false tells Room not to copy the cursor into memory, and null means the read cannot be
        // cancelled.
        Cursor _cursor = DBUtil.query(owner.database, this.query, false, null);

        try {
            // Column positions are looked up by name once, before the loop. A query missing any of
            // the three columns throws here instead of returning partial rows.
            int _cursorIndexOfRecCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_description");
            int _cursorIndexOfRecMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfRecMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");

            // Presized to the row count; zero rows give an empty list, never null.
            List<VoidedTransactionListItem> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {

                String cycle = _cursor.getString(_cursorIndexOfRecCycle);
                String message = _cursor.getString(_cursorIndexOfRecMessage);
                int status = _cursor.getInt(_cursorIndexOfRecMessageStatus);

                VoidedTransactionListItem _item = new VoidedTransactionListItem(cycle, message, status);

                _result.add(_item);
            }

            return _result;
        } finally {
            // Closing in finally frees the cursor even when a lookup or a row read throws.
            _cursor.close();
        }
    }

    // The query is released only when this loader is collected.
    @Override
    public void finalize() {
        this.query.release();
    }
}
