/*
 * Lists the yyyy-MM-dd dates of the filtered items that fall in the month of a given date string,
 * querying the repository relative to the current time.
 */
package app.attendance.usecase

import app.attendance.model.ItineraryFilter
import app.port.TimeProvider
import app.repository.DateRangeItemRepository
import app.util.helpers.AppUtils

class GetDatesWithItineraryUseCase(
    private val repository: DateRangeItemRepository,
    private val timeProvider: TimeProvider,
) {
    suspend fun execute(dateString: String, filter: ItineraryFilter): List<String> {
        // If the date string parses to null, an empty list is returned and nothing is queried.
        val startDate =
            AppUtils.parseDate(dateString, "yyyy-MM-dd")?.let { AppUtils.startOfMonth(it) }
                ?: return emptyList()
        val endDate =
            AppUtils.parseDate(dateString, "yyyy-MM-dd")?.let { AppUtils.endOfMonth(it) }
                ?: return emptyList()
        // Dates are not deduplicated, so two items on one day give that day twice.
        return AppUtils.filterAppointments(
            repository.getItemsInDateRange(timeProvider.getCurrentTime().date, startDate, endDate),
            filter
        ).map { AppUtils.convertTimestamp(it.timestamp, "yyyy-MM-dd") }
    }
}
