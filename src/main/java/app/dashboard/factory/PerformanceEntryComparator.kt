/*
 * Orders StoreVisit entries by timestamp, oldest first; an element that is not a StoreVisit throws
 * ClassCastException.
 */
package app.dashboard.factory

import app.attendance.model.StoreVisit

class PerformanceEntryComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aTimeStamp = (a as StoreVisit).timestamp
        val bTimeStamp = (b as StoreVisit).timestamp
        return compareValues(aTimeStamp, bTimeStamp)
    }
}
