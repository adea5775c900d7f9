package com.peldato.data.cache.room.dao;

/**
 * Data access for the txn_dayoff_request table of PplusDb. Callers run their queries through the
 * implementation's database (see DayoffRequestDaoImpl).
 */
public interface DayoffRequestDao {
}
