/*
 * Runs one prepared Room query and maps its first row into a SelloutTarget, or gives null when the
 * query returns nothing. The query is passed in through the constructor and released only when the
 * loader is finalized, so call can run repeatedly on the same bound query.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.inventory.model.SelloutTarget;

import java.util.concurrent.Callable;

public class SelloutTargetLoader implements Callable<SelloutTarget> {
    public final SelloutTargetDao owner;

    public final RoomSQLiteQuery statement;

    public SelloutTargetLoader(SelloutTargetDao selloutTargetDao_Impl, RoomSQLiteQuery RoomSQLiteQuery) {
        this.owner = selloutTargetDao_Impl;
        this.statement = RoomSQLiteQuery;
    }

    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public SelloutTarget call() throws Exception {
        // Queries the owning DAO's database without copying the cursor. The finally block closes
        // the cursor on every path, including a missing-column exception.
        Cursor cursor = DBUtil.query(this.owner.db, this.statement, false, null);
        try {
            // All ten columns must exist in the result under these names, or the lookup throws
            // before any row is read.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "sellout_target");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            SelloutTarget selloutTarget = null;
            // Only the first row is used and any further rows are ignored. An empty result returns
            // null.
            if (cursor.moveToFirst()) {
                // The argument order follows the column order above. sellout_target is read as a
                // double, and the date and modifier columns are read as strings that are null when
                // the column is NULL.
                selloutTarget = new SelloutTarget(cursor.getLong(columnIndex), cursor.getLong(columnIndex2), cursor.getInt(columnIndex3), cursor.getInt(columnIndex4), cursor.getDouble(columnIndex5), cursor.getInt(columnIndex6), cursor.getString(columnIndex7), cursor.getString(columnIndex8), cursor.getString(columnIndex9), cursor.getLong(columnIndex10));
            }
            return selloutTarget;
        } finally {
            cursor.close();
        }
    }
}
