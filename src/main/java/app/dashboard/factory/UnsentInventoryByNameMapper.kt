/*
 * Groups unsent inventory transactions into sections titled by cycle, with the newest cycle first
 * and at most one transaction per owner in each section.
 */
package app.dashboard.factory

import app.base.ExpandableListItem
import app.dashboard.model.UnsentInventoryTransaction
import androidx.arch.core.util.Function

object UnsentInventoryByNameMapper : Function<List<UnsentInventoryTransaction>, List<ExpandableListItem<UnsentInventoryTransaction>>> {
    override fun apply(unsentInventory: List<UnsentInventoryTransaction>): List<ExpandableListItem<UnsentInventoryTransaction>> {
        // A cycle is placed by the date of its first transaction in input order. A newer
        // transaction later in the list does not move the cycle.
        val uniqueCycles = unsentInventory.distinctBy { it.cycle }
        val order = uniqueCycles.sortedWith(ByDateDescendingComparatorAlt())

        val cycles = order.map { it.cycle }

        return cycles.map { cycle ->
            val customerItem = unsentInventory.filter { it.cycle == cycle }
            // Only the first transaction per ownerId in input order is kept within each cycle.
            val item = customerItem.distinctBy { it.ownerId }
            ExpandableListItem(cycle, item)
        }
    }
}
