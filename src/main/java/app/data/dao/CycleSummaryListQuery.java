/*
 * Runs a prepared Room query against the near-expiry transaction DAO's database and maps each row
 * onto a ConfigEntry, returning the entries in cursor order. Column positions are resolved by name
 * once and then read per row by index. The cursor is closed in finally, so an exception during
 * mapping still releases it.
 */
package app.data.dao;

import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.data.ui.ConfigEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CycleSummaryListQuery implements Callable<List<ConfigEntry>> {
    public final TransactionNearExpiryHeaderDaoImpl database;

    public final RoomSQLiteQuery query;

    public CycleSummaryListQuery(TransactionNearExpiryHeaderDaoImpl nearExpiryTransactionDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = nearExpiryTransactionDao;
        this.query = roomSQLiteQuery;
    }
    // Releases the query once this callable is collected.
    @Override
    public void finalize()
    {
        query.release();
    }

    @Override
    public List<ConfigEntry> call() throws Exception {
        // Passing false and null means no cursor copy and no cancellation signal.
        Cursor cursor = DBUtil.query(database.database, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "cycle");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "item_count");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "is_modified");
            // Sized to the row count so adding every row needs no regrowth; an empty result yields
            // an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                // Columns land on differently named fields: header_id to id, cycle to name, status
                // to mode, item_count to state, modified_date to code, and modified_by to
                // description.
                ConfigEntry updatedByDetailVoEntity = new ConfigEntry();
                updatedByDetailVoEntity.id = cursor.getLong(columnIndexOrThrow);
                updatedByDetailVoEntity.name = cursor.getString(columnIndexOrThrow2);
                updatedByDetailVoEntity.mode = cursor.getInt(columnIndexOrThrow3);
                updatedByDetailVoEntity.state = cursor.getInt(columnIndexOrThrow4);
                updatedByDetailVoEntity.code = cursor.getString(columnIndexOrThrow5);
                updatedByDetailVoEntity.description = cursor.getString(columnIndexOrThrow6);
                // is_modified is read but not stored
                cursor.getInt(columnIndexOrThrow7);
                arrayList.add(updatedByDetailVoEntity);
            }
            // The list is never null, and the cursor is closed by finally after this value is
            // computed.
            return arrayList;
        }
        finally
            {
                cursor.close();
            }
    }
}
