package com.peldato.data.cache.room.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of AttendanceOutDao that PplusDb hands out; callers cast to it to query txn_attendance_out on its
 * database.
 */
public final class AttendanceOutDaoImpl implements AttendanceOutDao {
    public final RoomDatabase database;

    public AttendanceOutDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
