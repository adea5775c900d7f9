/*
 * Reads the integer INVENTORY_BACKDATE_RANGE setting from the settings DAO, passing 31 with the
 * key.
 */
package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel

/**
 * Returns the backdate range setting
 */
suspend fun getBackdateRange(viewModel: InventoryViewModel): Int {
    return viewModel.inventoryDb.getSettingsDao().getIntSetting("INVENTORY_BACKDATE_RANGE", 31)
}
