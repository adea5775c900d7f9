/*
 * Maps every row of a prepared Room query to a TransactionOsaHeader built through its 23-argument
 * constructor, using the DAO's database handle. call looks up 23 column positions by name, then
 * reads each row into locals, boxing the nullable ones. It appends a new header for each row in
 * cursor order. The cursor is closed in finally, and the list is returned after that.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TransactionOsaHeaderListQuery implements Callable<List<TransactionOsaHeader>> {
    public final TransactionOsaHeaderDaoImpl database;

    public final RoomSQLiteQuery query;

    public TransactionOsaHeaderListQuery(TransactionOsaHeaderDaoImpl transactionOsaDao3, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = transactionOsaDao3;
        this.query = roomSQLiteQuery;
    }

    // Releases the query once this callable is collected.
    @Override
    public void finalize()
    {
        query.release();
    }

    @Override
    public List<TransactionOsaHeader> call() throws Exception {
        // Declared before try so a value set inside can be returned after finally closes the
        // cursor.
        ArrayList arrayList;
        Long valueOf;
        Long valueOf2;
        Double valueOf3;
        Double valueOf4;
        Double valueOf5;
        Double valueOf6;
        Integer valueOf7;
        // False and null mean no cursor copy and no cancellation signal.
        Cursor cursor = DBUtil.query(database.__db, query, false, null);
        try {
            // A result missing any of these columns throws here, before any row is read, and
            // finally still closes the cursor.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            // Presized to the row count; with no rows the loop is skipped and an empty list is
            // returned.
            ArrayList arrayList2 = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                // id is read as a primitive long, with no null check.
                long j = cursor.getLong(columnIndexOrThrow);
                // valueOf2 holds user_id and valueOf holds cycle_id, the reverse of their
                // numbering; the constructor call passes valueOf2 first so user_id precedes
                // cycle_id.
                if (cursor.isNull(columnIndexOrThrow2)) {
                    valueOf2 = null;
                } else {
                    valueOf2 = Long.valueOf(cursor.getLong(columnIndexOrThrow2));
                }

                if (cursor.isNull(columnIndexOrThrow3)) {
                    valueOf = null;
                } else {
                    valueOf = Long.valueOf(cursor.getLong(columnIndexOrThrow3));
                }

                // date is read as text; owner_id is a primitive long, like version and module_id
                // further down.
                String string = cursor.getString(columnIndexOrThrow4);
                long j2 = cursor.getLong(columnIndexOrThrow5);
                String string2 = cursor.getString(columnIndexOrThrow6);
                String string3 = cursor.getString(columnIndexOrThrow7);
                String string4 = cursor.getString(columnIndexOrThrow8);
                long j3 = cursor.getLong(columnIndexOrThrow9);
                long j4 = cursor.getLong(columnIndexOrThrow10);
                String string5 = cursor.getString(columnIndexOrThrow11);
                String string6 = cursor.getString(columnIndexOrThrow12);
                // status is read as a plain int with no null check.
                int i = cursor.getInt(columnIndexOrThrow13);
                String string7 = cursor.getString(columnIndexOrThrow14);
                // Coordinates become boxed Doubles, null when the column is NULL; for instance,
                // NULL end_latitude and 7.25 end_longitude give null and 7.25.
                if (cursor.isNull(columnIndexOrThrow15)) {
                    valueOf3 = null;
                } else {
                    valueOf3 = Double.valueOf(cursor.getDouble(columnIndexOrThrow15));
                }

                if (cursor.isNull(columnIndexOrThrow16)) {
                    valueOf4 = null;
                } else {
                    valueOf4 = Double.valueOf(cursor.getDouble(columnIndexOrThrow16));
                }

                String string8 = cursor.getString(columnIndexOrThrow17);
                if (cursor.isNull(columnIndexOrThrow18)) {
                    valueOf5 = null;
                } else {
                    valueOf5 = Double.valueOf(cursor.getDouble(columnIndexOrThrow18));
                }

                if (cursor.isNull(columnIndexOrThrow19)) {
                    valueOf6 = null;
                } else {
                    valueOf6 = Double.valueOf(cursor.getDouble(columnIndexOrThrow19));
                }

                String string9 = cursor.getString(columnIndexOrThrow20);
                // message_read is likewise boxed, so NULL is kept as null instead of 0.
                if (cursor.isNull(columnIndexOrThrow21)) {
                    valueOf7 = null;
                } else {
                    valueOf7 = Integer.valueOf(cursor.getInt(columnIndexOrThrow21));
                }

                // arrayList and arrayList2 always point at the same list; the alias swap has no
                // effect on the contents.
                arrayList = arrayList2;
                // Argument order follows the column lookups from id to created_by, with the last
                // two strings read inline; several neighbouring parameters share a type, so a
                // reordering would compile and silently misplace values.
                arrayList.add(new TransactionOsaHeader(j, valueOf2, valueOf, string, j2, string2, string3, string4, j3, j4, string5, string6, i, string7, valueOf3, valueOf4, string8, valueOf5, valueOf6, string9, valueOf7, cursor.getString(columnIndexOrThrow22), cursor.getString(columnIndexOrThrow23)));
                arrayList2 = arrayList;
            }
            // Assigns arrayList after the loop so it is definitely assigned even when no rows
            // exist, which the return below the finally block requires.
            arrayList = arrayList2;
        }
        finally
        {
            cursor.close();
        }

        // Only reached when the try block completed without throwing.
        return arrayList;
    }
}
