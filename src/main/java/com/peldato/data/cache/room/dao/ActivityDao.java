package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_activity table of PplusDb. Callers run their queries through the
 * implementation's database (see ActivityDaoImpl).
 */
public interface ActivityDao {
}
