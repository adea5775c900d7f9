package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_data_version table of PplusDb. Callers run their queries through the
 * implementation's database (see DataVersionDaoImpl).
 *
 * Each row names a table with its server id (table_id) and the version the last sync saved. The
 * table id marks which table an attachment belongs to; the version is raised by one after an
 * upload of that table, so the next sync does not download again what it just posted.
 */
public interface DataVersionDao {

    /** The server id of the table, 0 when the table is not registered. */
    long getTableId(String tableName);

    /** Same as getTableId, under the name the attendance details use. */
    long getTransactionTypeId(String tableName);

    /** The saved version of the table, 0 when it was never synced. */
    long getSequenceValue(String tableName);

    /** Saves the version of an already registered table. */
    void setSequenceValue(String tableName, long version);

    /** getSequenceValue under the name the Kotlin upload tasks use. */
    long get(String tableName);

    /** setSequenceValue under the name the Kotlin upload tasks use. */
    void put(String tableName, long version);
}
