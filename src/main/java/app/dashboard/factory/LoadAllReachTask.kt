/*
 * Builds the list for loadData from the from–to itineraries: every status-matching itinerary is
 * kept, plus the non-matching ones whose store has no match.
 */
package app.dashboard.factory

import com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel
import java.util.Date

class LoadAllReachTask(
        private val viewModel: DashboardPerformanceViewModel,
        private val from: Date,
        private val to: Date
) {
    suspend operator fun invoke() {

        val items = viewModel.queryItineraries(from = from,
                to = to)

        val attendedItems = items.filter { viewModel.matchesStatus(it) }
        val attendedIds = attendedItems.map { it.storeId }

        // This drops non-matching itineraries for stores already covered by a match; for example,
        // store 7 with one matching and one non-matching entry keeps only the matching one.
        val notAttendedItems = items.filter { viewModel.matchesStatus(it).not() }.filterNot {
            attendedIds.contains(it.storeId)
        }

        val distinctItems = attendedItems.plus(notAttendedItems)

        viewModel.loadData(distinctItems)
    }
}
