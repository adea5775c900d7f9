package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_activity_mapping_v2 table of PplusDb. Callers run their queries through the
 * implementation's database (see ActivityMappingDaoImpl).
 */
public interface ActivityMappingDao {
}
