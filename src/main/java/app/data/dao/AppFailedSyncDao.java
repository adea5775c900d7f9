package app.data.dao;

import app.inventory.model.AppFailedSync;

import java.util.List;

/**
 * Data Access Object for AppFailedSync entities.
 * Provides methods to query and manage app failed sync data.
 */
public abstract class AppFailedSyncDao extends BaseEntityDao<AppFailedSync> {

    public abstract List<AppFailedSync> getAll();

    /**
     * The implementation returns null when no row has this table name.
     */
    public abstract AppFailedSync getByTableName(String tableName);

    /**
     * Stores the row, replacing the one with the same table name.
     */
    public abstract void replace(AppFailedSync appFailedSync);

    /**
     * Removes the row of this table name, once its sync has succeeded.
     */
    public abstract void deleteByTableName(String tableName);
}
