/*
 * Publishes the from–to itineraries whose state appears in AttendedStatuses.statuses.
 */
package app.dashboard.factory

import app.model.AttendedStatuses
import com.peldato.pplus2.dashboard.viewmodel.DashboardDailyPerformanceViewModel
import java.util.Date

class LoadVisitedTask(
        private val viewModel: DashboardDailyPerformanceViewModel,
        private val from: Date,
        private val to: Date
) {
    operator fun invoke() {
        val items = viewModel.queryItineraries(from = from, to = to).filter {
            // Matching uses the state alone; storeId plays no part, so one store can appear
            // several times.
            AttendedStatuses.statuses.contains(it.state)
        }

        viewModel.publishItems(items)
    }
}
