package app.attendance.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import app.timekeeping.model.Branch;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged Branch rows. Its factory watches only app_store, so writes to other tables do not trigger
 * a reload.
 */
public class StoreSummaryQuery extends LimitOffsetDataSource<Branch> {

    public StoreSummaryQuery(StoreSummaryFactory factory, RoomDatabase database, RoomSQLiteQuery statement, boolean inTransaction, String... tableNames) {
        super(database, statement, inTransaction, tableNames);
    }

    /**
     * The statement must select id, name, location, latitude, longitude, is_planned and
     * is_reliever. Latitude and longitude are read as strings, so numbers arrive in text form and
     * NULL as null. Flags are true for any nonzero value.
     */
    @Override
    public List<Branch> convertRows(Cursor cursor) {
        int idIndex = g0.a0.b.f(cursor, "id");
        int nameIndex = g0.a0.b.f(cursor, "name");
        int locationIndex = g0.a0.b.f(cursor, "location");
        int latIndex = g0.a0.b.f(cursor, "latitude");
        int lonIndex = g0.a0.b.f(cursor, "longitude");
        int isPlannedIndex = g0.a0.b.f(cursor, "is_planned");
        int isRelieverIndex = g0.a0.b.f(cursor, "is_reliever");
        List<Branch> branches = new ArrayList<>(cursor.getCount());

        while(cursor.moveToNext()) {
            Branch branch = new Branch();
            branch.setId(cursor.getLong(idIndex));
            branch.setName(cursor.getString(nameIndex));
            branch.setLocation(cursor.getString(locationIndex));
            branch.setLatitude(cursor.getString(latIndex));
            branch.setLongitude(cursor.getString(lonIndex));
            branch.setPlanned(cursor.getInt(isPlannedIndex) != 0);
            branch.setReliever(cursor.getInt(isRelieverIndex) != 0);
            branches.add(branch);
        }
        return branches;
    }
}
