package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of DataVersionDao that PplusDb hands out; callers cast to it to query app_data_version on its
 * database.
 */
public final class DataVersionDaoImpl implements DataVersionDao {
    public final RoomDatabase database;

    public DataVersionDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
