package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of ActivityDao that PplusDb hands out; callers cast to it to query app_activity on its
 * database.
 */
public final class ActivityDaoImpl implements ActivityDao {
    public final RoomDatabase database;

    public ActivityDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
