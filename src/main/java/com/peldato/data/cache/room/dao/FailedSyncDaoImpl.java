package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of FailedSyncDao that PplusDb hands out; callers cast to it to query app_failed_sync on its
 * database.
 */
public final class FailedSyncDaoImpl implements FailedSyncDao {
    public final RoomDatabase database;

    public FailedSyncDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
