/*
 * Runs an inventory sync for a handler on the IO dispatcher, suspending the caller until the sync
 * call returns.
 */
package app.sync.coroutines

import android.content.Context
import inventory.sync.manager.InventorySyncHandler
import inventory.sync.manager.SyncSession
import inventory.sync.manager.sync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InventorySyncHandler.syncInventory(context: Context,
                                               username: String, userId: Long,
                                               progressCallback: (Int, Int) -> Unit,
                                               syncRequest: SyncSession,
                                               isFromClearData: Boolean
) {
    // Moves the sync call off the caller's thread, so a main-thread caller is not blocked.
    withContext(Dispatchers.IO) {
        sync(syncRequest, isFromClearData)
    }
}
