package com.peldato.pplus2.dashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attendance.dao.TimetableDao
import app.attendance.model.StoreVisit
import app.dashboard.factory.DailyPerformanceLoadAllTask
import app.dashboard.factory.LoadNotVisitedTask
import app.dashboard.factory.LoadVisitedTask
import app.mapper.StoreVisitMapper
import app.port.TimeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.helpers.formatTo
import java.util.Date

/**
 * Store visits of one day for the daily performance screen: all of them, the visited ones or the
 * not visited ones. The load tasks run on an IO thread and publish through postValue.
 */
class DashboardDailyPerformanceViewModel(
    private val itineraryDao: TimetableDao,
    private val timeProvider: TimeProvider,
    private val itineraryAdapter: StoreVisitMapper
) : ViewModel() {

    private val _liveStoreVisits = MutableLiveData<List<StoreVisit>>()
    val liveStoreVisits: LiveData<List<StoreVisit>> = _liveStoreVisits

    /**
     * The same query as the performance screen: the current day as a plain date, the range bounds
     * as timestamps with a literal 'Z'.
     */
    fun queryItineraries(from: Date, to: Date): List<StoreVisit> =
        itineraryDao.listSlots(
            timeProvider.getCurrentTime().date.formatTo("yyyy-MM-dd"),
            from.formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
            to.formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        )
            .map(itineraryAdapter::map)

    fun publishItems(items: List<StoreVisit>) {
        // One entry per store, the first one seen.
        _liveStoreVisits.postValue(items.distinctBy { it.storeId })
    }

    fun loadAll(from: Date, to: Date) {
        viewModelScope.launch(Dispatchers.IO) { DailyPerformanceLoadAllTask(this@DashboardDailyPerformanceViewModel, from, to)() }
    }

    fun loadVisited(from: Date, to: Date) {
        viewModelScope.launch(Dispatchers.IO) { LoadVisitedTask(this@DashboardDailyPerformanceViewModel, from, to)() }
    }

    fun loadNotVisited(from: Date, to: Date) {
        viewModelScope.launch(Dispatchers.IO) { LoadNotVisitedTask(this@DashboardDailyPerformanceViewModel, from, to)() }
    }
}
