package com.peldato.data.cache.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

/**
 * Reads sqlite_sequence, where SQLite keeps the last id an AUTOINCREMENT table handed out.
 */
public final class SequenceDao {
    public final RoomDatabase database;

    public SequenceDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * The last id given out in the table, or 0 when it has never had a row.
     */
    public long getSequence(String tableName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT seq FROM sqlite_sequence WHERE name = ?", 1);
        query.bindString(1, tableName);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
