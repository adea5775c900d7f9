package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_cutoff table of PplusDb. Callers run their queries through the
 * implementation's database (see CutoffDaoImpl).
 */
public interface CutoffDao {
}
