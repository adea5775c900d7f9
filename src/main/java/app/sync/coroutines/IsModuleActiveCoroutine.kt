/*
 * Treats a module key as active when the module DAO grants view permission.
 */
package app.sync.coroutines

import com.peldato.pplus2.sync.InventoryUpdateService

suspend fun InventoryUpdateService.isModuleActive(key: String): Boolean {
    return db.moduleDao().hasViewPermission(key)
}
