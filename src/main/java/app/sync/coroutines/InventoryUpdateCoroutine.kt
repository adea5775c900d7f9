/*
 * Runs an inventory update for the service. It prepares a looper, logs the start, runs the
 * near-expiry update on the default dispatcher, and calls finishUpdate only when that step returns
 * true.
 */
package app.sync.coroutines

import app.util.AnalyticsAction
import app.util.AppUtils
import app.util.CrashLogger
import com.peldato.pplus2.sync.InventoryUpdateService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InventoryUpdateService.doUpdate() {
    AppUtils.prepareLooper()

    CrashLogger.logAction(AnalyticsAction.INVENTORY_UPDATE_START)

    var done: Boolean
    withContext(Dispatchers.Default) {
        done = this@doUpdate.UpdateNearExpiryCoroutine()
    }

    if (done) InventoryUpdateService.finishUpdate(this@doUpdate)
}
