/*
 * Maps pages of the query given to StoreSummaryFactory into Branch summaries. Room's
 * LimitOffsetDataSource runs the statement one LIMIT/OFFSET window at a time and passes each
 * window's cursor to convertRows. The source is invalidated when the tables passed in, app_store
 * from that factory, change.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import app.timekeeping.model.Branch;

import java.util.ArrayList;
import java.util.List;

public class StoreSummaryQuery extends LimitOffsetDataSource<Branch> {

    /**
     * The factory argument goes no further; the database, statement, transaction flag and table
     * names configure the superclass's paging and invalidation.
     */
    public StoreSummaryQuery(StoreSummaryFactory factory, RoomDatabase database, RoomSQLiteQuery statement, boolean inTransaction, String... tableNames) {
        super(database, statement, inTransaction, tableNames);
    }

    @Override
    public List<Branch> convertRows(Cursor cursor) {
        // Each of the seven columns must be in the statement's result, or the lookup throws before
        // any row is mapped.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
        int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
        int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
        int isPlannedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_planned");
        int isRelieverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
        List<Branch> branches = new ArrayList<>(cursor.getCount());

        while(cursor.moveToNext()) {
            Branch branch = new Branch();
            branch.setId(cursor.getLong(idIndex));
            branch.setName(cursor.getString(nameIndex));
            branch.setAddress(cursor.getString(locationIndex));
            // Latitude and longitude are fetched with getString, so a stored REAL 121.0 becomes
            // the text "121.0".
            branch.setLatitude(cursor.getString(latIndex));
            branch.setLongitude(cursor.getString(lonIndex));
            // A nonzero integer counts as true; for example, a stored 2 is still planned or a
            // reliever.
            branch.setPlanned(cursor.getInt(isPlannedIndex) != 0);
            branch.setReliever(cursor.getInt(isRelieverIndex) != 0);
            branches.add(branch);
        }
        return branches;
    }
}
