package com.peldato.data.cache.room.dao;

/**
 * Data access for the txn_attendance_in table of PplusDb. Callers run their queries through the
 * implementation's database (see AttendanceInDaoImpl).
 */
public interface AttendanceInDao {
}
