/*
 * Sorts expandable groups by date, not by text, after parsing each title as "MMM dd, yyyy". Every
 * element must be an ExpandableListItem.
 */
package com.peldato.pplus2.dashboard.viewmodel

import app.base.ExpandableListItem
import app.util.helpers.toDate

internal class DateLabelComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val first = (o1 as ExpandableListItem<*>).title.toDate("MMM dd, yyyy")
        val second = (o2 as ExpandableListItem<*>).title.toDate("MMM dd, yyyy")
        return compareValues(first, second)
    }
}
