package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of DayoffRequestDao that PplusDb hands out; callers cast to it to query txn_dayoff_request on its
 * database.
 */
public final class DayoffRequestDaoImpl implements DayoffRequestDao {
    public final RoomDatabase database;

    public DayoffRequestDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
