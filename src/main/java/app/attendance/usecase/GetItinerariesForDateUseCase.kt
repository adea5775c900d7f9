/*
 * Returns the filtered items of one yyyy-MM-dd date, queried relative to the current time.
 */
package app.attendance.usecase

import app.attendance.model.ItineraryFilter
import app.attendance.model.StoreVisit
import app.port.TimeProvider
import app.repository.DateRangeItemRepository
import app.util.helpers.AppUtils

class GetItinerariesForDateUseCase(
    private val repository: DateRangeItemRepository,
    private val timeProvider: TimeProvider,
) {
    suspend fun execute(dateString: String, filter: ItineraryFilter): List<StoreVisit> {
        // A null parse result returns an empty list without querying.
        val date = AppUtils.parseDate(dateString, "yyyy-MM-dd") ?: return emptyList()
        // Passing the same date as start and end limits the range to that one day.
        return AppUtils.filterAppointments(
            repository.getItemsInDateRange(timeProvider.getCurrentTime().date, date, date),
            filter
        )
    }
}
