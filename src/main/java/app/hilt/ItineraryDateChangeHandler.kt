/*
 * Handles a picked date: it marks the date selected in the calendar and redraws the grid with the
 * existing itinerary dates, then stores the date in the view model and loads that day's
 * itineraries.
 */
package app.hilt

class ItineraryDateChangeHandler(private val fragment: CalendarFragment) : Function1<String, Unit> {
    override operator fun invoke(fullDate: String) {
        with (fragment.calendarAdapter) { selectedDate = fullDate; updateItineraryDates(itineraryDates) }
        with (fragment.viewModel) { selectedDate = fullDate; loadItineraries(selectedDate) }
    }
}
