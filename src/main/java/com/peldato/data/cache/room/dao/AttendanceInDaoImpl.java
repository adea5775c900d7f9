package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of AttendanceInDao that PplusDb hands out; callers cast to it to query txn_attendance_in on its
 * database.
 */
public final class AttendanceInDaoImpl implements AttendanceInDao {
    public final RoomDatabase database;

    public AttendanceInDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
