/*
 * Passes the itineraries in the date range that pass matchesStatus to loadData; notVisitedReach
 * uses the same query for the opposite case.
 */
package app.dashboard.factory

import com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel
import java.util.Date

suspend fun DashboardPerformanceViewModel.visitedReach(startDate: Date, endDate: Date) {
    val items = queryItineraries(startDate, endDate).filter { matchesStatus(it) }
    loadData(items)
}
