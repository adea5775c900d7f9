/*
 * Loads every itinerary between from and to and passes them to the daily view model's
 * publishItems.
 */
package app.dashboard.factory

import com.peldato.pplus2.dashboard.viewmodel.DashboardDailyPerformanceViewModel
import java.util.Date

class DailyPerformanceLoadAllTask(
        private val viewModel: DashboardDailyPerformanceViewModel,
        private val from: Date,
        private val to: Date
) {
    operator fun invoke() {
        // No state filter here, unlike LoadVisitedTask and LoadNotVisitedTask.
        val items = viewModel.queryItineraries(from = from, to = to)
        viewModel.publishItems(items)
    }
}
