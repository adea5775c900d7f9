/*
 * Groups unsent inventory transactions for an expandable list: one group per distinct cycle, each
 * holding one transaction per distinct owner in that cycle. Groups are ordered by sorting each
 * cycle's first transaction with ByDateDescendingComparatorB, and owners keep their first-seen
 * order.
 */
package app.dashboard.factory

import androidx.arch.core.util.Function
import app.base.ExpandableListItem
import app.dashboard.model.UnsentInventoryTransaction
import java.util.HashSet

class UnsentInventoryGrouper2 : Function<List<UnsentInventoryTransaction>, List<ExpandableListItem<UnsentInventoryTransaction>>> {

    companion object {
        val INSTANCE = UnsentInventoryGrouper2()
    }

    override fun apply(unsent: List<UnsentInventoryTransaction>): List<ExpandableListItem<UnsentInventoryTransaction>> {
        val cycleIdSet = HashSet<String>()
        val cycleIdList = mutableListOf<UnsentInventoryTransaction>()
        for (item in unsent) {
            // HashSet.add returns false on a repeat, so only the first transaction of each cycle
            // is kept; for cycles A, B, A just two entries remain.
            if (cycleIdSet.add(item.cycle)) {
                cycleIdList.add(item)
            }
        }
        cycleIdList.sortWith(ByDateDescendingComparatorB())
        val cycleIdList2 = cycleIdList.map { it.cycle }
        return cycleIdList2.map { cycleId ->
            val cycleUncreated = unsent.filter {it.cycle == cycleId }
            val ownerIdSet = HashSet<Long>()
            val ownerIdList = mutableListOf<UnsentInventoryTransaction>()
            for (item in cycleUncreated) {
                if (ownerIdSet.add(item.ownerId)) {
                    ownerIdList.add(item)
                }
            }
            ExpandableListItem(cycleId, ownerIdList)
        }
    }
}
