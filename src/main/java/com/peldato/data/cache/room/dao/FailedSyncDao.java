package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_failed_sync table of PplusDb. Callers run their queries through the
 * implementation's database (see FailedSyncDaoImpl).
 */
public interface FailedSyncDao {
}
