/*
 * Picks the page to resume a table's sync from, preferring a stored failed-sync record for that
 * table name over the cache entry.
 */
package inventory.sync.manager

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import app.inventory.model.AppFailedSync
import app.cache2.CacheEntry

internal fun InventorySyncHandler.getPage(syncTable: CacheEntry): Int {
    val database: InventoryModuleDatabase = InventoryModuleDatabase.getInstance(context)
    val appFailedSync: AppFailedSync? = database.getLogDao().getByTableName(syncTable.tableName)
    val page: Int = appFailedSync?.attempts ?: syncTable.size
    // Zero or negative values, such as a size of 0, are raised to 1.
    if (page < 1) {
        return 1
    }
    return page
}
