/*
 * Formats the given day and asks the view model's use case for itinerary dates under its current
 * filter, all on the IO dispatcher. The result is published through the view model's
 * itineraryDates.
 */
package app.hilt

import app.util.helpers.AppUtils
import com.peldato.pplus2.itinerary.ItineraryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Coroutine to load itinerary dates based on filter date.
 *
 */
internal class LoadItineraryDatesCoroutine(
    private val model: ItineraryViewModel,
    private val date: Date
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // The use case receives the day as a year-month-day string, not as a Date.
            val filterDate = AppUtils.formatDate(date, "yyyy-MM-dd")
            val storeVisits = model.getItineraryDatesUseCase.execute(filterDate, model.filter)
            // postValue is used because this runs off the main thread, and observers get the value
            // later on the main thread.
            model.itineraryDates.postValue(storeVisits)
        }
    }
}
