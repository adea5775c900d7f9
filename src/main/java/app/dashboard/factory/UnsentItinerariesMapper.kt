/*
 * Groups itinerary alerts into sections by day label. Each time string is parsed with an ISO-style
 * pattern and reformatted as MMM dd, yyyy. If parsing yields null, the raw time string itself
 * becomes the label. Labels are sorted with SortComparator(0), and alerts within each day with
 * SortComparator(1).
 */
package app.dashboard.factory

import app.base.ExpandableListItem
import unnamed.SortComparator
import app.timekeeping.model.DashboardAlert
import app.util.helpers.AppUtils
import androidx.arch.core.util.Function

object UnsentItinerariesMapper : Function<List<DashboardAlert>, List<ExpandableListItem<DashboardAlert>>> {
    override fun apply(unsentItineraries: List<DashboardAlert>): List<ExpandableListItem<DashboardAlert>> {
        val dates = unsentItineraries
            .map { AppUtils.parseDate(it.time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                ?.let { AppUtils.formatDate(it, "MMM dd, yyyy") } ?: it.time }
        // distinct merges alerts that fall on the same formatted day, even when their times
        // differ.
        val filteredDates = dates.distinct()
        val orderedDates = filteredDates.sortedWith(SortComparator(0))

        return orderedDates.map { d ->
            val itineraries = unsentItineraries.filter {
                (AppUtils.parseDate(it.time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    ?.let { AppUtils.formatDate(it, "MMM dd, yyyy") } ?: it.time) == d
            }.sortedWith(SortComparator(1))
            ExpandableListItem(d, itineraries)
        }
    }
}
