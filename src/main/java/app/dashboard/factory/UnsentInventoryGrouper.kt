/*
 * Turns unsent transactions into one expandable item per cycle name, newest cycle first, each
 * listing one transaction per owner.
 */
package app.dashboard.factory

import androidx.arch.core.util.Function
import app.base.ExpandableListItem
import app.dashboard.model.UnsentInventoryTransaction

object UnsentInventoryGrouper : Function<List<UnsentInventoryTransaction>,
        List<ExpandableListItem<UnsentInventoryTransaction>>> {

    override fun apply(input: List<UnsentInventoryTransaction>): List<ExpandableListItem<UnsentInventoryTransaction>> {
        /**
        "Get the distinct field values"
         */
        val distinctItems = input.distinctBy { it.cycle }

        /**
        Sort in descending order
         */
        val sortedItems = distinctItems.sortedWith(UnsentDateComparator())

        // A cycle's rank uses the date of its first transaction in input, since distinctBy keeps
        // first occurrences.
        val distinctCycles = sortedItems.map { it.cycle }

        return distinctCycles.map { cycle ->
            val itemsPerCycle = input.filter { it.cycle == cycle }

            // Later transactions of the same owner within a cycle are dropped.
            val owners = itemsPerCycle.distinctBy { it.ownerId }

            ExpandableListItem(cycle, owners)
        }
    }
}
