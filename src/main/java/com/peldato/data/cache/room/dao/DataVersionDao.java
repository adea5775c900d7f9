package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_data_version table of PplusDb. Callers run their queries through the
 * implementation's database (see DataVersionDaoImpl).
 */
public interface DataVersionDao {
}
