/*
 * Orders UnsentInventoryTransaction elements newest first by comparing b against a.
 */
package app.dashboard.factory

import app.dashboard.model.UnsentInventoryTransaction

/**
 * Try to order date by descending order
 */
class UnsentDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aDate = (a as UnsentInventoryTransaction).date
        val bDate = (b as UnsentInventoryTransaction).date
        // The date is a String, so ordering is by text, which matches time order only for
        // fixed-width, most-significant-first formats.
        return compareValues(bDate, aDate)
    }
}
