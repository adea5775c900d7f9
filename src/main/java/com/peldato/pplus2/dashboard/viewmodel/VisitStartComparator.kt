/*
 * Sorts visits by store name in alphabetical order. Any element that is not a StoreVisit fails the
 * cast.
 */
package com.peldato.pplus2.dashboard.viewmodel

import app.attendance.model.StoreVisit

internal class VisitStartComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as StoreVisit).storeName, (o2 as StoreVisit).storeName)
    }
}
