package com.peldato.data.cache.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implementation of DataVersionDao that PplusDb hands out; callers cast to it to query app_data_version on its
 * database.
 */
public final class DataVersionDaoImpl implements DataVersionDao {
    public final RoomDatabase database;
    private final SharedSQLiteStatement updateVersionQuery;

    public DataVersionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.updateVersionQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE app_data_version SET version = ? WHERE table_name = ?";
            }
        };
    }

    @Override
    public long getTableId(String tableName) {
        return readLong("SELECT table_id FROM app_data_version WHERE table_name = ?", tableName);
    }

    @Override
    public long getTransactionTypeId(String tableName) {
        return getTableId(tableName);
    }

    @Override
    public long getSequenceValue(String tableName) {
        return readLong("SELECT version FROM app_data_version WHERE table_name = ?", tableName);
    }

    @Override
    public void setSequenceValue(String tableName, long version) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateVersionQuery.acquire();
        statement.bindLong(1, version);
        statement.bindString(2, tableName);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateVersionQuery.release(statement);
        }
    }

    @Override
    public long get(String tableName) {
        return getSequenceValue(tableName);
    }

    @Override
    public void put(String tableName, long version) {
        setSequenceValue(tableName, version);
    }

    /** The first column of the first row for the one bound table name, 0 when there is no row. */
    private long readLong(String sql, String tableName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindString(1, tableName);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
