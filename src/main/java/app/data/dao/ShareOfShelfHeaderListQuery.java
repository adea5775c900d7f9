/*
 * Maps every row of a prepared Room query to a ShareOfShelfTransactionHeader built through its
 * 22-argument constructor. The DAO supplies the database handle, and call opens a cursor, resolves
 * every column position by name, then walks the rows in order. The cursor is closed in finally, so
 * a missing column or a failed read still frees it.
 */
package app.data.dao;

import app.inventory.data.dao.ShareOfShelfHeaderDao_Impl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ShareOfShelfHeaderListQuery implements Callable<List<ShareOfShelfTransactionHeader>> {
    public final ShareOfShelfHeaderDao_Impl database;

    public final RoomSQLiteQuery query;

    public ShareOfShelfHeaderListQuery(ShareOfShelfHeaderDao_Impl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = dao;
        this.query = roomSQLiteQuery;
    }

    // Releases the query once this callable is collected.
    @Override
    public void finalize()
        {
            query.release();
        }

    @Override
    public List<ShareOfShelfTransactionHeader> call() throws Exception {
        // Uses the DAO's database handle; false and null mean no cursor copy and no cancellation
        // signal.
        Cursor cursor = DBUtil.query(database.__db, query, false, null);
        try {
            // All 22 lookups happen before the first row, so a result missing any of these columns
            // throws at once instead of yielding partial headers.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            // Presized to the row count; no rows gives an empty list rather than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                // Ids, version and module_id are read as primitive longs and status as an int, so
                // no null check is made for them.
                long j = cursor.getLong(columnIndexOrThrow);
                long j2 = cursor.getLong(columnIndexOrThrow2);
                long j3 = cursor.getLong(columnIndexOrThrow3);
                long j4 = cursor.getLong(columnIndexOrThrow4);
                String string = cursor.getString(columnIndexOrThrow5);
                String string2 = cursor.getString(columnIndexOrThrow6);
                String string3 = cursor.getString(columnIndexOrThrow7);
                long j5 = cursor.getLong(columnIndexOrThrow8);
                long j6 = cursor.getLong(columnIndexOrThrow9);
                String string4 = cursor.getString(columnIndexOrThrow10);
                String string5 = cursor.getString(columnIndexOrThrow11);
                int i = cursor.getInt(columnIndexOrThrow12);
                String string6 = cursor.getString(columnIndexOrThrow13);
                // Coordinates are boxed: a NULL start_latitude becomes null rather than 0.0, and
                // the same check guards start_longitude, the end coordinates and message_read.
                Double valueOf = cursor.isNull(columnIndexOrThrow14) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow14));
                Double valueOf2 = cursor.isNull(columnIndexOrThrow15) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow15));
                // Arguments follow the order of the column lookups above, from id to created_by;
                // several neighbouring parameters share a type, so reordering either list would
                // compile and silently shift values into the wrong fields.
                arrayList.add(new ShareOfShelfTransactionHeader(j, j2, j3, j4, string, string2, string3, j5, j6, string4, string5, i, string6, valueOf, valueOf2, cursor.getString(columnIndexOrThrow16), cursor.isNull(columnIndexOrThrow17) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow17)), cursor.isNull(columnIndexOrThrow18) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow18)), cursor.getString(columnIndexOrThrow19), cursor.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow20)), cursor.getString(columnIndexOrThrow21), cursor.getString(columnIndexOrThrow22)));
            }
            // Rows come back in cursor order, which is whatever ordering the query's SQL sets.
            return arrayList;
        }
        finally
        {
            cursor.close();
            }
    }
}
