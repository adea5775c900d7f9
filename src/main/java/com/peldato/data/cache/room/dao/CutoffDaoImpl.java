package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of CutoffDao that PplusDb hands out; callers cast to it to query app_cutoff on its
 * database.
 */
public final class CutoffDaoImpl implements CutoffDao {
    public final RoomDatabase database;

    public CutoffDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
