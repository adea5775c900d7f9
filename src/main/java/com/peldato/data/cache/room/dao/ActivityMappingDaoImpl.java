package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of ActivityMappingDao that PplusDb hands out; callers cast to it to query app_activity_mapping_v2 on its
 * database.
 */
public final class ActivityMappingDaoImpl implements ActivityMappingDao {
    public final RoomDatabase database;

    public ActivityMappingDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
