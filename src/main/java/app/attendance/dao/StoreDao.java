/*
 * Reads and writes the app_store and app_reason tables. Two insertion adapters map Store and
 * ReferenceItem objects onto INSERT OR REPLACE statements that bind the id exactly as given. The
 * readers query app_store only: full Store rows for active stores or by id, a count of active
 * stores, and Branch summaries for the planned list. Most readers treat a store as active only
 * when both status and store_status are 1, but getStoreById ignores both. Each reader closes its
 * cursor and releases its pooled query in a finally block.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.attendance.entry.ReferenceItem;
import app.attendance.entry.Store;
import app.timekeeping.model.Branch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StoreDao implements SyncDao {
    /**
     * Every query and both adapters run on this database; the paging factories read this field to
     * build their data sources.
     */
    public final RoomDatabase database;
    /**
     * Writes Store rows; there is no nullif around the id, so an id of 0 is stored as 0 instead of
     * getting a new row id.
     */
    public final EntityInsertionAdapter<Store> storeInsertionAdapter;
    /**
     * Writes ReferenceItem rows into app_reason, six values per row.
     */
    public final EntityInsertionAdapter<ReferenceItem> reasonInsertionAdapter;

    public StoreDao(RoomDatabase database) {
        this.database = database;
        new AtomicBoolean(false);
        storeInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // Sixteen values, bound in createQuery's column order.
                Store store = (Store) value;
                statement.bindLong(1, store.getId());
                if (store.getLocation() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, store.getLocation());
                }
                // Coordinates are boxed Doubles, and a missing one is stored as NULL; the readers
                // turn NULL back into null.
                if (store.getLatitude() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, store.getLatitude());
                }
                if (store.getLongitude() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, store.getLongitude());
                }
                if (store.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, store.getName());
                }
                // Channel ids are boxed Longs, so an absent channel becomes NULL, not 0.
                if (store.getChannelId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, store.getChannelId());
                }
                if (store.getStoreChannelId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, store.getStoreChannelId());
                }
                // getPlannedStoreSummaries treats exactly 1 as a reliever, whose start_date and
                // end_date limit the days the store is listed.
                statement.bindLong(8, store.getIsReliever());
                // Dates are stored as text and later passed to SQLite's DATE(), so they need a
                // form DATE() can parse, such as YYYY-MM-DD; otherwise the reliever check yields
                // NULL and drops the store.
                if (store.getStartDate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, store.getStartDate());
                }
                if (store.getEndDate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, store.getEndDate());
                }
                // status and store_status must both be 1 for the store to be returned by
                // getActiveStores, getPlannedStoreSummaries and countActiveStores.
                statement.bindLong(11, store.getStatus());
                statement.bindLong(12, store.getStoreStatus());
                statement.bindLong(13, store.getVersion());
                if (store.getCreatedDate() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, store.getCreatedDate());
                }
                statement.bindLong(15, store.getPlantillaCount());
                statement.bindLong(16, store.getPlantillaStatus());
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any existing row with the same id before inserting, so every
                // column of that store is overwritten.
                return "INSERT OR REPLACE INTO `app_store` (`id`,`location`,`latitude`,`longitude`,`name`,`channel_id`,`store_channel_id`,`is_reliever`,`start_date`,`end_date`,`status`,`store_status`,`version`,`created_date`,`plantilla_count`,`plantilla_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        reasonInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // Same binding pattern: primitives bound directly, nullable strings as NULL when
                // absent.
                ReferenceItem reason = (ReferenceItem) value;
                statement.bindLong(1, reason.getId());
                if (reason.getDescription() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, reason.getDescription());
                }
                if (reason.getCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, reason.getCode());
                }
                statement.bindLong(4, reason.getType());
                statement.bindLong(5, reason.getStatus());
                if (reason.getCreatedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, reason.getCreatedDate());
                }
            }

            @Override
            public String createQuery() {
                // A reason with an existing id replaces that row whole.
                return "INSERT OR REPLACE INTO `app_reason` (`id`,`description`,`code`,`type`,`status`,`created_date`) VALUES (?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Returns stores with both status flags equal to 1, relievers included whatever their dates;
     * only getPlannedStoreSummaries checks the assignment period.
     */
    public List<Store> getActiveStores() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_store WHERE status = 1 AND store_status = 1", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<Store> list;
        try {
            // All sixteen column positions are resolved once before the loop, and a missing column
            // throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int storeChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_channel_id");
            int isRelieverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int storeStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_status");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int plantillaCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_count");
            int plantillaStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_status");
            // Presized from getCount, so the list does not regrow while rows are added.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Store store = new Store();
                store.setId(cursor.getLong(idIndex));
                store.setLocation(cursor.getString(locationIndex));
                // isNull is checked first so missing coordinates and channel ids come back null
                // instead of a number.
                store.setLatitude(cursor.isNull(latIndex) ? null : Double.valueOf(cursor.getDouble(latIndex)));
                store.setLongitude(cursor.isNull(lonIndex) ? null : Double.valueOf(cursor.getDouble(lonIndex)));
                store.setName(cursor.getString(nameIndex));
                store.setChannelId(cursor.isNull(channelIdIndex) ? null : Long.valueOf(cursor.getLong(channelIdIndex)));
                store.setStoreChannelId(cursor.isNull(storeChannelIdIndex) ? null : Long.valueOf(cursor.getLong(storeChannelIdIndex)));
                store.setIsReliever(cursor.getInt(isRelieverIndex));
                store.setStartDate(cursor.getString(startDateIndex));
                store.setEndDate(cursor.getString(endDateIndex));
                store.setStatus(cursor.getInt(statusIndex));
                store.setStoreStatus(cursor.getInt(storeStatusIndex));
                store.setVersion(cursor.getLong(versionIndex));
                store.setCreatedDate(cursor.getString(createdDateIndex));
                store.setPlantillaCount(cursor.getInt(plantillaCountIndex));
                store.setPlantillaStatus(cursor.getInt(plantillaStatusIndex));
                list.add(store);
            }
        } finally {
            // Runs even when mapping throws; the released query must not be used again.
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Builds sorted Branch summaries for active stores. A reliever is kept only while DATE('now'),
     * which is the current UTC date and can differ from the device's local day near midnight, lies
     * between its start and end dates. If either date is NULL or unparseable, BETWEEN yields NULL
     * and the row is dropped. A stored is_reliever of 2 takes the ELSE branch, so that store is
     * listed unconditionally. Names are compared case-insensitively, so "alpha" sorts before
     * "Beta".
     */
    public List<Branch> getPlannedStoreSummaries() {
        // relievers are only listed while today falls within their assignment period
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, name, location, 1 AS is_planned, " +
                "is_reliever = 1 AS is_reliever " +
                "FROM app_store " +
                "WHERE status = 1 AND store_status = 1 " +
                "AND CASE is_reliever " +
                "   WHEN 1 THEN DATE('now') BETWEEN DATE(start_date) AND DATE(end_date) " +
                "  ELSE 1 = 1 " +
                "   END " +
                "ORDER BY name COLLATE NOCASE", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<Branch> list;
        try {
            // The query yields five columns: id, name, location, is_planned and is_reliever;
            // latitude and longitude are not selected, so those Branch fields are not set here.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            // is_planned is the constant 1 in the SQL, so every Branch from this method is marked
            // planned.
            int isPlannedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_planned");
            // The SQL computes is_reliever = 1, so a stored value of 2 reads back as 0 and the
            // Branch is not marked a reliever.
            int isRelieverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Branch branch = new Branch();
                branch.setId(cursor.getLong(idIndex));
                branch.setName(cursor.getString(nameIndex));
                // The store's location text becomes the Branch address.
                branch.setAddress(cursor.getString(locationIndex));
                branch.setPlanned(cursor.getInt(isPlannedIndex) != 0);
                branch.setReliever(cursor.getInt(isRelieverIndex) != 0);
                list.add(branch);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Looks up a store by id whatever its status or store_status, so inactive stores are returned
     * too; returns null when no row has this id.
     */
    public Store getStoreById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_store WHERE id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        Store store;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int storeChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_channel_id");
            int isRelieverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int storeStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_status");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int plantillaCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_count");
            int plantillaStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_status");
            // moveToFirst reads at most one row; an empty cursor leads to the null branch.
            if (cursor.moveToFirst()) {
                store = new Store();
                store.setId(cursor.getLong(idIndex));
                store.setLocation(cursor.getString(locationIndex));
                store.setLatitude(cursor.isNull(latIndex) ? null : Double.valueOf(cursor.getDouble(latIndex)));
                store.setLongitude(cursor.isNull(lonIndex) ? null : Double.valueOf(cursor.getDouble(lonIndex)));
                store.setName(cursor.getString(nameIndex));
                store.setChannelId(cursor.isNull(channelIdIndex) ? null : Long.valueOf(cursor.getLong(channelIdIndex)));
                store.setStoreChannelId(cursor.isNull(storeChannelIdIndex) ? null : Long.valueOf(cursor.getLong(storeChannelIdIndex)));
                store.setIsReliever(cursor.getInt(isRelieverIndex));
                store.setStartDate(cursor.getString(startDateIndex));
                store.setEndDate(cursor.getString(endDateIndex));
                store.setStatus(cursor.getInt(statusIndex));
                store.setStoreStatus(cursor.getInt(storeStatusIndex));
                store.setVersion(cursor.getLong(versionIndex));
                store.setCreatedDate(cursor.getString(createdDateIndex));
                store.setPlantillaCount(cursor.getInt(plantillaCountIndex));
                store.setPlantillaStatus(cursor.getInt(plantillaStatusIndex));
            } else {
                store = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return store;
    }

    /**
     * Counts the same stores getActiveStores returns, without reading their rows.
     */
    public int countActiveStores() {
        int count = 0;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM app_store WHERE status = 1 AND store_status = 1", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // count(*) with no GROUP BY returns one row, so the 0 fallback only covers a cursor
            // with no first row; the finally still runs after this return.
            return cursor.moveToFirst() ? cursor.getInt(0) : count;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
