/*
 * Groups not-carried items into sections by name, in descending name order via ByKeyComparator,
 * keeping one item per id in each section.
 */
package app.dashboard.factory

import app.base.ExpandableListItem
import app.timekeeping.model.NotCarriedItem
import androidx.arch.core.util.Function

object UnsentStoreMapper : Function<List<NotCarriedItem>, List<ExpandableListItem<NotCarriedItem>>> {
    override fun apply(unsentInventory: List<NotCarriedItem>): List<ExpandableListItem<NotCarriedItem>> {
        val inNot = unsentInventory.distinctBy { it.name }
        val orderSName = inNot.sortedWith(ByKeyComparator())

        val oName = orderSName.map { it.name }

        return oName.map { od ->
            val itemCarried = unsentInventory.filter { it.name == od }
            val uniqueInventory = itemCarried.distinctBy { it.id }
            // Items with a null name form a single section titled Unknown Store, since the filter
            // matches null to null.
            ExpandableListItem(od ?: "Unknown Store", uniqueInventory)
        }
    }
}
