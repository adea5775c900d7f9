/*
 * Tells whether all UOMs show for an owner; returns true for every owner.
 */
package app.inventory.coroutines

import com.peldato.pplus2.inventory.inventory.InventoryViewModel

suspend fun InventoryViewModel.isShowAllUoms(ownerId: Long): Boolean {
    val app = getApplication<android.app.Application>()
    return true
}
