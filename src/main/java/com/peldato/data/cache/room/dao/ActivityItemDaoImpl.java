package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of ActivityItemDao that PplusDb hands out; callers cast to it to query txn_activity_item on its
 * database.
 */
public final class ActivityItemDaoImpl implements ActivityItemDao {
    public final RoomDatabase database;

    public ActivityItemDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
