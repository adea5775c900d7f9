package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel

/**
 * Coroutine for determining if a PSM layout exists.
 */
suspend fun hasPsmLayout(viewModel: InventoryViewModel) : Boolean {
    // Only a stored 1 yields true; an unset key reads as 0.
    return (viewModel.pplusDb.getPreferences().getInt("HAS_PSM_LAYOUT", 0) == 1)
}
