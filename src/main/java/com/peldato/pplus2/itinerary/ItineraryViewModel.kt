package com.peldato.pplus2.itinerary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attendance.model.ItineraryFilter
import app.attendance.model.StoreVisit
import app.attendance.usecase.GetDatesWithItineraryUseCase
import app.attendance.usecase.GetItinerariesForDateUseCase
import app.attendance.usecase.TimedRepositoryUseCase
import app.hilt.LoadItineraryDatesCoroutine
import app.port.TimeProvider
import com.peldato.data.cache.PplusDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * State of the itinerary calendar: the dates of the shown month that have itineraries, and the
 * itineraries of the selected date, both narrowed by filter.
 */
class ItineraryViewModel(
    app: Application,
    val database: PplusDb,
    val timeProvider: TimeProvider,
    val getItineraryDatesUseCase: GetDatesWithItineraryUseCase,
    val getItinerariesForDateUseCase: GetItinerariesForDateUseCase,
    val timedRepositoryUseCase: TimedRepositoryUseCase
) : AndroidViewModel(app) {

    // No store chosen and every status (1 open to 5 cancelled): every itinerary is shown
    @JvmField val filter = ItineraryFilter(null, listOf(1, 2, 3, 4, 5))

    val itineraryDates = MutableLiveData<List<String>>()

    val itineraries = MutableLiveData<List<StoreVisit>>()

    // "yyyy-MM-dd", the format CalendarAdapter compares dates in
    var selectedDate: String = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")

    /**
     * Loads the dates with itineraries of the month that date falls in.
     */
    fun loadItineraryDates(date: Date) {
        viewModelScope.launch { LoadItineraryDatesCoroutine(this@ItineraryViewModel, date)() }
    }

    /**
     * Loads the itineraries of one "yyyy-MM-dd" date.
     */
    fun loadItineraries(date: String) {
        viewModelScope.launch {
            val visits = withContext(Dispatchers.IO) { getItinerariesForDateUseCase.execute(date, filter) }
            itineraries.value = visits
        }
    }
}
