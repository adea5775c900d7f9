package com.peldato.data.cache.room.dao;

/**
 * Data access for the txn_activity_item table of PplusDb. Callers run their queries through the
 * implementation's database (see ActivityItemDaoImpl).
 */
public interface ActivityItemDao {
}
