/*
 * Sorts not-carried items by name in reverse order, Z before A.
 */
package app.dashboard.factory

import app.timekeeping.model.NotCarriedItem

class ByKeyComparator: Comparator<NotCarriedItem> {
    override fun compare(p0: NotCarriedItem, p1: NotCarriedItem): Int = compareValues(p1.name, p0.name)
}
