/*
 * Gives the version a table's sync should start from, taking a stored failed-sync record's
 * lastModified over the cache entry's own.
 */
package inventory.sync.manager

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import app.inventory.model.AppFailedSync
import app.cache2.CacheEntry

internal fun InventorySyncHandler.getVersion(syncTable: CacheEntry?): Long {
    if (syncTable != null) {
        val database: InventoryModuleDatabase = InventoryModuleDatabase.getInstance(context)
        val appFailedSync: AppFailedSync? = database.getLogDao().getByTableName(syncTable.tableName)
        return if (appFailedSync != null) appFailedSync.lastModified else syncTable.lastModified
    }
    // A null entry yields 0.
    return 0L
}
