package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of HistoricalDayoffDao that PplusDb hands out; callers cast to it to query app_historical_dayoff on its
 * database.
 */
public final class HistoricalDayoffDaoImpl implements HistoricalDayoffDao {
    public final RoomDatabase database;

    public HistoricalDayoffDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
