package com.peldato.pplus2.dashboard.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ExpandableListItem
import app.attendance.dao.TimetableDao
import app.mapper.StoreVisitMapper
import app.attendance.model.StoreVisit
import app.model.AttendedStatuses
import app.port.TimeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tools.common.extensions.convertTimestamp
import tools.common.extensions.format
import java.util.Date

class DashboardPerformanceViewModel(
    private val itineraryDao: TimetableDao,
    private val timeProvider: TimeProvider,
    private val itineraryAdapter: StoreVisitMapper
) : ViewModel() {

    private val _liveStoreVisits = MutableLiveData<List<StoreVisit>>()
    private val _liveGroupedStoreVisits =
        MutableLiveData<List<ExpandableListItem<StoreVisit>>>()

    /**
     * The current day is sent as a plain date and the range bounds as timestamps. The 'Z' is a
     * literal character, not an offset taken from the dates.
     */
    private fun queryItineraries(startDate: Date, endDate: Date) =
        itineraryDao.listSlots(
            timeProvider.getCurrentTime().format("yyyy-MM-dd"),
            startDate.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
            endDate.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        )
            .map(itineraryAdapter::map)

    private fun matchesStatus(visit: StoreVisit) = visit.state in AttendedStatuses.all

    private suspend fun loadData(storeVisits: List<StoreVisit>) {
        withContext(Dispatchers.IO) {
            // One entry per store
            val visit = storeVisits.distinctBy { it.storeId }
                .sortedWith(VisitStartComparator())
            // postValue because this runs on an IO thread. distinctBy keeps the first visit seen
            // for each storeId.
            _liveStoreVisits.postValue(visit)
        }
    }

    private suspend fun loadGroupedData(storeVisits: List<StoreVisit>) {
        withContext(Dispatchers.IO) {
            // Group the visits by their day label
            val visit = storeVisits.map { visit ->
                ExpandableListItem(
                    title = visit.timestamp.convertTimestamp("MMM dd, yyyy"),
                    childList = storeVisits.filter {
                        it.timestamp.convertTimestamp("MMM dd, yyyy") == visit.timestamp.convertTimestamp(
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
