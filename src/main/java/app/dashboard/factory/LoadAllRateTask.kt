/*
 * Queries all itineraries in the from–to range and hands them, unfiltered, to the performance view
 * model's loadGroupedData.
 */
package app.dashboard.factory

import com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel
import java.util.Date

class LoadAllRateTask(
        private val viewModel: DashboardPerformanceViewModel,
        private val from: Date,
        private val to: Date
) {
    /**
     * This is a suspend function, so it must run inside a coroutine.
     */
    suspend operator fun invoke() {

        val items = viewModel.queryItineraries(from = from,
                to = to)

        viewModel.loadGroupedData(items)
    }
}
