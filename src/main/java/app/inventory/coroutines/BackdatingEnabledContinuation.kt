package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Backdating is enabled if the backdate range is greater than 0.
 */
suspend fun InventoryViewModel.isBackdatingEnabled(): Boolean {
    val range = withContext(Dispatchers.IO) { getBackdateRange(this@isBackdatingEnabled) }
    // A zero or negative range disables backdating; 1 or more enables it.
    return range > 0
}
