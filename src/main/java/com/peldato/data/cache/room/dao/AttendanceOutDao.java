package com.peldato.data.cache.room.dao;

/**
 * Data access for the txn_attendance_out table of PplusDb. Callers run their queries through the
 * implementation's database (see AttendanceOutDaoImpl).
 */
public interface AttendanceOutDao {
}
