package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_historical_dayoff table of PplusDb. Callers run their queries through the
 * implementation's database (see HistoricalDayoffDaoImpl).
 */
public interface HistoricalDayoffDao {
}
