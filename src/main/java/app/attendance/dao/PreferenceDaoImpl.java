package app.attendance.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldato.data.cache.PplusDb;

/**
 * Room DAO written from the queries of PreferenceDao, whose tables app_updates and loaded_items no
 * database creates; the members the app calls read app_data_version (readTimestamp) and
 * app_sync_date (getCount) instead. A query that finds no row (or a NULL value) gives 0, as Room's
 * generated code does for primitive results.
 */
public final class PreferenceDaoImpl implements PreferenceDao {
    public final RoomDatabase database;

    public final SharedSQLiteStatement __preparedStmtOfWriteLong;

    public PreferenceDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__preparedStmtOfWriteLong = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO app_updates(id, value) VALUES(?, ?)";
            }
        };
    }

    private long queryLong(String sql, String id) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, id == null ? 0 : 1);
        if (id != null) {
            query.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int getVersion() {
        return (int) queryLong("SELECT version FROM app_updates WHERE id = 1", null);
    }

    @Override
    public int getCount() {
        // The sync count sent with the device info: the syncs recorded in app_sync_date (the table the interface's
        // query names is not in this database's schema).
        return (int) queryLong("SELECT count(*) FROM app_sync_date", null);
    }

    @Override
    public long readLong(String id) {
        return queryLong("SELECT value FROM app_updates WHERE id = ?", id);
    }

    @Override
    public void writeLong(String id, long value) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.__preparedStmtOfWriteLong.acquire();
        if (id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, value);
        this.database.beginTransaction();
        try {
            stmt.executeInsert();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.__preparedStmtOfWriteLong.release(stmt);
        }
    }

    /**
     * The table id that app_data_version registers for the table name (0 when none): the attendance caches hand it
     * to EntryDao.deleteRange as the table of the attachments to flag.
     */
    @Override
    public long readTimestamp(String id) {
        return ((PplusDb) database).getDataVersionDao().getTableId(id);
    }
}
