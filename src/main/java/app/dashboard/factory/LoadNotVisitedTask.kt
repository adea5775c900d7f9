/*
 * Publishes only the from–to itineraries whose state is absent from AttendedStatuses.statuses, the
 * complement of LoadVisitedTask.
 */
package app.dashboard.factory

import app.model.AttendedStatuses
import com.peldato.pplus2.dashboard.viewmodel.DashboardDailyPerformanceViewModel
import java.util.Date

class LoadNotVisitedTask(
        private val viewModel: DashboardDailyPerformanceViewModel,
        private val from: Date,
        private val to: Date
) {
     operator fun invoke() {
        val items = viewModel.queryItineraries(from = from, to = to).filter {
            // Any state not in that list passes this filter, not just one specific not-visited
            // value.
            AttendedStatuses.statuses.contains(it.state).not()
        }
        viewModel.publishItems(items)
    }
}
