package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.inventory.model.DailySellout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable that runs a prepared query on sellout_transaction_daily and maps every row to a
 * DailySellout, in the column order of SelloutTransactionDao.getAll.
 */
public class SelloutDailyCallable implements Callable<List<DailySellout>> {
    public final SelloutTransactionDao owner;

    public final RoomSQLiteQuery statement;

    public SelloutDailyCallable(SelloutTransactionDao owner, RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }

    /**
     * The statement is released only here, not in call, so call can run repeatedly on the same
     * statement.
     */
    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public List<DailySellout> call() throws Exception {
        Cursor cursor = DBUtil.query(this.owner.database, this.statement, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int ownerId = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int transactionDate = CursorUtil.getColumnIndexOrThrow(cursor, "transaction_date");
            int total = CursorUtil.getColumnIndexOrThrow(cursor, "total");
            int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int modifiedBy = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int moduleId = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int version = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            List<DailySellout> result = new ArrayList<DailySellout>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new DailySellout(cursor.getLong(id), cursor.getLong(ownerId), cursor.getString(transactionDate),
                        cursor.getDouble(total), cursor.getInt(status), cursor.getString(modifiedBy),
                        cursor.getString(modifiedDatetime), cursor.getInt(moduleId), cursor.getLong(version)));
            }
            return result;
        } finally {
            // Closes the cursor but keeps the statement for later calls.
            cursor.close();
        }
    }
}
