/*
 * Collects the itineraries in the date range that fail matchesStatus, drops any whose store has
 * another itinerary passing it, and passes the rest to loadData.
 */
package app.dashboard.factory

import com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel
import java.util.Date

suspend fun DashboardPerformanceViewModel.notVisitedReach(startDate: Date, endDate: Date) {
    val visitedIds = queryItineraries(startDate, endDate)
        .filter { matchesStatus(it) }
        .mapNotNull { it.storeId }
    val notVisited = queryItineraries(startDate, endDate)
        .filter { !matchesStatus(it) && !visitedIds.contains(it.storeId) }
    loadData(notVisited)
}
