package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of AttendanceBreakDao that PplusDb hands out; callers cast to it to query txn_break on its
 * database.
 */
public final class AttendanceBreakDaoImpl implements AttendanceBreakDao {
    public final RoomDatabase database;

    public AttendanceBreakDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
