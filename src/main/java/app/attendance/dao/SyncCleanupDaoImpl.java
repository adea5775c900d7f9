package app.attendance.dao;

import androidx.room.RoomDatabase;

/**
 * The Room DAO that PplusDb.getSyncCleanupDao() hands out. Its callers (SponsoredAccessManager)
 * run their own query over the txn_* tables' new_entry rows on its database, so it holds only
 * that database.
 */
public final class SyncCleanupDaoImpl implements SyncDao {
    public final RoomDatabase database;

    public SyncCleanupDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
