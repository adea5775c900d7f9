/*
 * Records a table's sync as failed in the module database log, keyed by table name, so getPage and
 * getVersion can later read back its attempts and lastModified.
 */
package inventory.sync.manager

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import app.inventory.model.AppFailedSync
import app.cache2.CacheEntry

internal fun InventorySyncHandler.insertFailedSync(syncTable: CacheEntry?) {
    // A null entry is ignored and nothing is written.
    if (syncTable != null) {
        // attempts and httpMethod come from the handler's current state, not from the entry.
        val appFailedSync = AppFailedSync(
            syncTable.tableName,
            syncTable.lastModified,
            attempts,
            httpMethod
        )
        val database: InventoryModuleDatabase = InventoryModuleDatabase.getInstance(context)
        database.getLogDao().replace(appFailedSync)
    }
}
