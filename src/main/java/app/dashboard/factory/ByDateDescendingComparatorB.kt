/*
 * Sorts unsent inventory transactions descending by date, by calling compareValues with the second
 * date first.
 */
package app.dashboard.factory

import app.dashboard.model.UnsentInventoryTransaction

class ByDateDescendingComparatorB: Comparator<UnsentInventoryTransaction> {
    override fun compare(p0: UnsentInventoryTransaction, p1: UnsentInventoryTransaction): Int = compareValues(p1.date, p0.date)
}
