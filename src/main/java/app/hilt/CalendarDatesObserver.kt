/*
 * Passes observed itinerary dates to the calendar adapter, treating null as an empty list, which
 * clears every indicator.
 */
package app.hilt

import androidx.lifecycle.Observer

class CalendarDatesObserver<T> (private val fragment: CalendarFragment) : Observer<T> {
    override fun onChanged(value: T) = fragment.calendarAdapter.updateItineraryDates(value as List<String>? ?: emptyList())
}
