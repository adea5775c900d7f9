/*
 * Loads the dashboard performance lists for a date range and publishes them as LiveData. load
 * picks a task from the rate/reach flag and the filter and runs it in viewModelScope on the IO
 * dispatcher; the tasks built here are handed this view model and the range. queryItineraries
 * reads slots from the DAO and maps each to a StoreVisit, and matchesStatus tests for an attended
 * state. loadData fills the per-store list and loadGroupedData fills the day groups, both with
 * postValue so background threads can publish.
 */
package com.peldato.pplus2.dashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dashboard.factory.LoadAllRateTask
import app.dashboard.factory.LoadAllReachTask
import app.dashboard.factory.LoadNotVisitedRateTask
import app.dashboard.factory.notVisitedReach
import app.dashboard.factory.visitedRate
import app.dashboard.factory.visitedReach
import app.base.ExpandableListItem
import app.attendance.dao.TimetableDao
import app.mapper.StoreVisitMapper
import app.attendance.model.StoreVisit
import app.model.AttendedStatuses
import app.port.TimeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.helpers.convertTimestampTo
import app.util.helpers.formatTo
import java.util.Date

class DashboardPerformanceViewModel(
    private val itineraryDao: TimetableDao,
    private val timeProvider: TimeProvider,
    private val itineraryAdapter: StoreVisitMapper
) : ViewModel() {

    private val _liveStoreVisits = MutableLiveData<List<StoreVisit>>()
    private val _liveGroupedStoreVisits =
        MutableLiveData<List<ExpandableListItem<StoreVisit>>>()

    /** Reach: one visit per store. */
    val liveStoreVisits: LiveData<List<StoreVisit>> get() = _liveStoreVisits

    /** Rate: every visit, grouped by day. */
    val liveGroupedStoreVisits: LiveData<List<ExpandableListItem<StoreVisit>>> get() = _liveGroupedStoreVisits

    /**
     * Loads the rate (every visit) or the reach (one visit per store) list of the range; filter 0
     * takes all itineraries, 1 the visited ones and 2 the not visited ones.
     */
    fun load(isRate: Boolean, filter: Int, from: Date, to: Date) {
        // The coroutine is cancelled with viewModelScope when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // The branch order makes the not-visited cases the fallback: with isRate true and
            // filter 5, LoadNotVisitedRateTask runs, and with isRate false and filter -1,
            // notVisitedReach runs.
            when {
                // Each task is built and then run at once through its invoke operator.
                isRate && filter == 0 -> LoadAllRateTask(this@DashboardPerformanceViewModel, from, to)()
                isRate && filter == 1 -> visitedRate(from, to)
                isRate -> LoadNotVisitedRateTask(this@DashboardPerformanceViewModel, from, to)()
                filter == 0 -> LoadAllReachTask(this@DashboardPerformanceViewModel, from, to)()
                filter == 1 -> visitedReach(from, to)
                else -> notVisitedReach(from, to)
            }
        }
    }

    /**
     * Runs on the caller's thread. It passes today's date from the time provider, then the range
     * bounds in a timestamp pattern with a literal Z, and maps every returned row through the
     * adapter.
     */
    fun queryItineraries(from: Date, to: Date) =
        itineraryDao.listSlots(
            timeProvider.getCurrentTime().date.formatTo("yyyy-MM-dd"),
            from.formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
            to.formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        )
            .map(itineraryAdapter::map)

    /**
     * True only when the visit's state is one of the attended statuses.
     */
    fun matchesStatus(visit: StoreVisit) = visit.state in AttendedStatuses.statuses

    suspend fun loadData(storeVisits: List<StoreVisit>) {
        // distinctBy keeps the first visit seen for each storeId, so visits A and B of store 1 and
        // C of store 2 give A and C. The kept visits are then ordered by store name.
        withContext(Dispatchers.IO) {
            // One entry per store
            val visit = storeVisits.distinctBy { it.storeId }
                .sortedWith(VisitStartComparator())
            _liveStoreVisits.postValue(visit)
        }
    }

    /**
     * One group is built for every input visit and holds all visits with the same day label.
     * Duplicates are then dropped by title: three visits on one day and one on the next build four
     * groups and keep two. The two groups are sorted by date.
     */
    suspend fun loadGroupedData(storeVisits: List<StoreVisit>) {
        withContext(Dispatchers.IO) {
            // Group the visits by their day label
            val visit = storeVisits.map { visit ->
                ExpandableListItem(
                    title = visit.timestamp.convertTimestampTo("MMM dd, yyyy"),
                    items = storeVisits.filter {
                        // Matching compares formatted labels, so visits at different times on the
                        // same calendar day fall into one group.
                        it.timestamp.convertTimestampTo("MMM dd, yyyy") == visit.timestamp.convertTimestampTo(
                            "MMM dd, yyyy"
                        )
                    }
                )
            }
                .distinctBy { it.title }
                .sortedWith(DateLabelComparator())
            _liveGroupedStoreVisits.postValue(visit)
        }
    }
}
