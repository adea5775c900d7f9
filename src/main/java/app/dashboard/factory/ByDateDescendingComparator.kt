/*
 * Orders unsent inventory transactions newest first by swapping the dates passed to compareValues.
 */
package app.dashboard.factory

import app.dashboard.model.UnsentInventoryTransaction

class ByDateDescendingComparator: Comparator<UnsentInventoryTransaction> {
    override fun compare(a: UnsentInventoryTransaction, b: UnsentInventoryTransaction): Int = compareValues(b.date, a.date)
}
