package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel
import app.inventory.DateUtils2 as DateUtils

/**
 * Returns true if given [ownerId] has "Display All Items" enabled, otherwise false.
 */
suspend fun InventoryViewModel.isDisplayAllItems(ownerId: Long): Boolean {
    // Callers run this inside Dispatchers.IO, as insertTransactionDetails does.
    return DateUtils.isDisplayAllItems(app, ownerId)
}
