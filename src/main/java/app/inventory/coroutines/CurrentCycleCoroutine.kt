/*
 * Fetches the current cycle for module 2 from the cycle DAO and returns its nullable ShelfRule.
 */
package app.inventory.coroutines

import app.inventory.model.ShelfRule
import com.peldato.pplus2.inventory.inventory.InventoryViewModel

/**
 * Returns the current cycle
 */
suspend fun getCurrentCycle(viewModel: InventoryViewModel) : ShelfRule? {
    return viewModel.inventoryDb.getCycleDao().getCurrentByModule(2)
}
