/*
 * Writes WelraVikTagging records into txn_gps_tagging and reads back those whose new_entry flag is
 * 1. The insertion adapter binds fifteen values per tagging, in the column order of its INSERT OR
 * REPLACE, and writes NULL for missing coordinates and text. getNewEntries runs a fixed query and
 * builds one WelraVikTagging per row, with nullableDouble keeping missing coordinates as null. It
 * closes its cursor and releases its pooled query in a finally block.
 */
package app.attendance.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldato.data.cache.room.model.WelraVikTagging;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes GPS tagging rows to txn_gps_tagging, and reads back the ones still to upload.
 */
public final class GpsTaggingDao implements ModelMarker {
    /**
     * The database that getNewEntries queries and the insertion adapter writes to.
     */
    public final RoomDatabase database;
    /**
     * Prepares the INSERT from createQuery on each insert call and runs bind once per tagging.
     */
    public final EntityInsertionAdapter<WelraVikTagging> gpsTaggingInsertionAdapter;

    public GpsTaggingDao(RoomDatabase database) {
        this.database = database;
        gpsTaggingInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                WelraVikTagging tagging = (WelraVikTagging) value;
                // Positions follow createQuery's column list: id, local_id, user_id and store_id
                // first, coordinates at 5 and 6, and so on up to new_entry at 15.
                statement.bindLong(1, tagging.getId());
                statement.bindLong(2, tagging.getLocalId());
                statement.bindLong(3, tagging.getUserId());
                statement.bindLong(4, tagging.getStoreId());
                // Latitude and longitude are boxed, so a missing fix is stored as NULL rather than
                // 0.0, which keeps no position distinct from a position at zero.
                if (tagging.getLatitude() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, tagging.getLatitude());
                }
                if (tagging.getLongitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, tagging.getLongitude());
                }
                if (tagging.getLocation() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, tagging.getLocation());
                }
                statement.bindLong(8, tagging.getStoreAreaId());
                if (tagging.getRemarks() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, tagging.getRemarks());
                }
                statement.bindLong(10, tagging.getStatus());
                if (tagging.getCreatedDate() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, tagging.getCreatedDate());
                }
                if (tagging.getModifiedDate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, tagging.getModifiedDate());
                }
                // The three flags are bound as plain integers; getNewEntries picks up a row only
                // when new_entry is exactly 1, so a value of 2 is skipped.
                statement.bindLong(13, tagging.getIsMocked());
                statement.bindLong(14, tagging.getIsServerTime());
                statement.bindLong(15, tagging.getNewEntry());
            }

            @Override
            public String createQuery() {
                // an id of 0 lets SQLite assign a new row id
                return "INSERT OR REPLACE INTO `txn_gps_tagging` (`id`,`local_id`,`user_id`,`store_id`,`latitude`,`longitude`,`location`,`store_area_id`,`remarks`,`status`,`created_date`,`modified_date`,`is_mocked`,`is_server_time`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /** The taggings not yet on the server (new_entry = 1), for the sync's upload. */
    public List<WelraVikTagging> getNewEntries() {
        // No placeholders, so the argument count is 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_gps_tagging WHERE new_entry = 1", 0);
        database.assertNotSuspendingTransaction();
        // Throws if the query fails; in that case there is no cursor to close and the finally
        // below is not reached.
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Not presized, so it grows as rows are read; no matching rows gives an empty list.
            final List<WelraVikTagging> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Column indexes are looked up by name for every row, and each lookup throws if
                // its column is missing.
                result.add(new WelraVikTagging(
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "local_id")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "user_id")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "store_id")),
                        nullableDouble(cursor, "latitude"),
                        nullableDouble(cursor, "longitude"),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "location")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "store_area_id")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "remarks")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "status")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "created_date")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "modified_date")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "new_entry"))));
            }
            // Returning inside try still runs the finally, so the cursor is closed only after the
            // whole list is built.
            return result;
        } finally {
            // Releasing hands the query back to Room's pool; it must not be reused after this.
            cursor.close();
            query.release();
        }
    }

    /**
     * Checks isNull before reading, so a NULL coordinate comes back as null rather than as a
     * number.
     */
    private static Double nullableDouble(Cursor cursor, String column) {
        final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }
}
