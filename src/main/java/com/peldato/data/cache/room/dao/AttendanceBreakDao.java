package com.peldato.data.cache.room.dao;

/**
 * Data access for the txn_break table of PplusDb. Callers run their queries through the
 * implementation's database (see AttendanceBreakDaoImpl).
 */
public interface AttendanceBreakDao {
}
