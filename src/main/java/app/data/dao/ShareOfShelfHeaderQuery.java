/*
 * Reads at most one ShareOfShelfTransactionHeader from a prepared Room query, using the same 22
 * columns and constructor order as the list query in this package. call resolves the column
 * positions and then builds a header from the first row only. An empty result returns null, and
 * any rows after the first are ignored. The cursor is closed in finally before the result is
 * returned.
 */
package app.data.dao;

import app.inventory.data.dao.ShareOfShelfHeaderDao_Impl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import java.util.concurrent.Callable;

public class ShareOfShelfHeaderQuery implements Callable<ShareOfShelfTransactionHeader> {
    public final ShareOfShelfHeaderDao_Impl database;

    public final RoomSQLiteQuery query;

    public ShareOfShelfHeaderQuery(ShareOfShelfHeaderDao_Impl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = dao;
        this.query = roomSQLiteQuery;
    }


    // Releases the query once this callable is collected.
    @Override
    public void finalize ()
    {
        query.release();
    }

    @Override
    public ShareOfShelfTransactionHeader call() throws Exception {
        // Declared outside try so the value set inside can be returned after finally has closed
        // the cursor.
        ShareOfShelfTransactionHeader shareOfShelfTransactionHeader;
        Cursor cursor;
        Double valueOf;
        Double valueOf2;
        Double valueOf3;
        // False and null request no cursor copy and no cancellation signal.
        cursor = DBUtil.query(database.__db, query, false, null);

        try {
            // Every column is looked up before the cursor moves, so a missing one throws even when
            // the result is empty.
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
            // moveToFirst returns false on an empty result, which leads to the null branch below.
            if(cursor.moveToFirst()) {
                // Id, user, cycle, owner, version and module columns are read with getLong and
                // status with getInt, with no null check.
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
                // Each coordinate is null-checked so a NULL column becomes a null Double rather
                // than 0.0; for example, NULL start_latitude and 12.5 start_longitude give null
                // and 12.5.
                if(cursor.isNull(columnIndexOrThrow14)) {
                    valueOf = null;
                } else {
                    valueOf = Double.valueOf(cursor.getDouble(columnIndexOrThrow14));
                }
                if(cursor.isNull(columnIndexOrThrow15)) {
                    valueOf2 = null;
                } else {
                    valueOf2 = Double.valueOf(cursor.getDouble(columnIndexOrThrow15));
                }
                String string7 = cursor.getString(columnIndexOrThrow16);
                if(cursor.isNull(columnIndexOrThrow17)) {
                    valueOf3 = null;
                } else {
                    valueOf3 = Double.valueOf(cursor.getDouble(columnIndexOrThrow17));
                }

                // Declared just before use; the end coordinates follow the same null rule as the
                // start ones.
                Double valueOf4;
                if(cursor.isNull(columnIndexOrThrow18)) {
                    valueOf4 = null;
                } else {
                    valueOf4 = Double.valueOf(cursor.getDouble(columnIndexOrThrow18));
                }

                String string8 = cursor.getString(columnIndexOrThrow19);
                Integer valueOf5;
                // message_read is boxed the same way, so a NULL flag stays null instead of reading
                // as 0.
                if(cursor.isNull(columnIndexOrThrow20)) {
                    valueOf5 = null;
                } else {
                    valueOf5 = Integer.valueOf(cursor.getInt(columnIndexOrThrow20));
                }
                // The argument order must match the constructor: the locals follow the column
                // lookups from id through created_by, with message_read_datetime and created_by
                // read inline.
                shareOfShelfTransactionHeader = new ShareOfShelfTransactionHeader(j, j2, j3, j4, string, string2, string3, j5, j6, string4, string5, i, string6, valueOf, valueOf2, string7, valueOf3, valueOf4, string8, valueOf5, cursor.getString(columnIndexOrThrow21), cursor.getString(columnIndexOrThrow22));
            } else {
                // Callers must handle null, which marks no matching row.
                shareOfShelfTransactionHeader = null;
            }
        }
        finally{
                cursor.close();
            }
            // Reached only when the try block finished; an exception from it propagates after the
            // cursor closes.
            return shareOfShelfTransactionHeader;
        }
}
