package app.dashboard.factory

import com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel
import java.util.Date

/**
 * Items are only filtered by status here; how the rate is computed is left to loadGroupedData.
 */
suspend fun DashboardPerformanceViewModel.visitedRate(startDate: Date, endDate: Date) {
    val items = queryItineraries(startDate, endDate).filter { matchesStatus(it) }
    loadGroupedData(items)
}
