/*
 * Turns pages of query results into Branch objects for Room's limit/offset paging. The base class
 * runs the query for each page and hands that page's cursor to convertRows, which maps one Branch
 * per row.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.timekeeping.model.Branch;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.ArrayList;
import java.util.List;

public class AppStoreLoader extends LimitOffsetDataSource<Branch> {

    /**
     * The base class uses the table names to invalidate this source when those tables change, so
     * pages are reloaded rather than served stale.
     */
    public AppStoreLoader(StoreDataSourceFactory storeDataSourceFactory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tableNames) {
        super(database, query, inTransaction, tableNames);
    }

    @Override
    public List<Branch> convertRows(final Cursor _cursor) {
        // Column indexes are looked up by name once per page, so column order in the query does
        // not matter, and a missing column throws before any row is read.
        final int _cursorIndexOfId =
                CursorUtil.getColumnIndexOrThrow(_cursor, "id");

        final int _cursorIndexOfName =
                CursorUtil.getColumnIndexOrThrow(_cursor, "name");

        final int _cursorIndexOfLocation =
                CursorUtil.getColumnIndexOrThrow(_cursor, "location");

        final int _cursorIndexOfLatitude =
                CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude =
                CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");

        final int _cursorIndexOfIsPlanned =
                CursorUtil.getColumnIndexOrThrow(_cursor, "is_planned");
        final int _cursorIndexOfIsReliever =
                CursorUtil.getColumnIndexOrThrow(_cursor, "is_reliever");

        // The list is sized to this page's row count, and moveToNext from the cursor's starting
        // position visits each row once.
        final List<Branch> _result = new ArrayList<>(_cursor.getCount());

        while (_cursor.moveToNext()) {
            final Branch _item;
            _item = new Branch();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            // The location column becomes the Branch address, while latitude and longitude are
            // kept as strings.
            _item.setAddress(_cursor.getString(_cursorIndexOfLocation));
            _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
            // Any nonzero integer becomes true, so 1 and 2 both mark the branch planned, and only
            // 0 gives false.
            _item.setPlanned(_cursor.getInt(_cursorIndexOfIsPlanned) != 0);
            _item.setReliever(_cursor.getInt(_cursorIndexOfIsReliever) != 0);
            _result.add(_item);
        }
        return _result;
    }
}
