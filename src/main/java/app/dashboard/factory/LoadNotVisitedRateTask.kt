package app.dashboard.factory

import com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel
import java.util.Date

class LoadNotVisitedRateTask(
        private val viewModel: DashboardPerformanceViewModel,
        private val from: Date,
        private val to: Date
) {
    /**
     * Keeps only itineraries for which viewModel.matchesStatus is false, the same split LoadAllReachTask
     * treats as not attended.
     */
    suspend operator fun invoke() {

        val items = viewModel.queryItineraries(from = from, to = to).filter {
            !viewModel.matchesStatus(it)
        }

        viewModel.loadGroupedData(items)
    }
}
