package com.peldato.pplus2.dashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.base.ExpandableListItem
import app.dashboard.DashboardLiveDataSource
import app.dashboard.factory.UnsentAttendanceMapper
import app.dashboard.factory.UnsentFormsMapper
import app.dashboard.factory.UnsentInventoryByNameMapper
import app.dashboard.factory.UnsentInventoryGrouper
import app.dashboard.factory.UnsentInventoryGrouper2
import app.dashboard.factory.UnsentInventoryMapper
import app.dashboard.factory.UnsentItinerariesMapper
import app.dashboard.factory.UnsentStoreMapper
import app.preferences.PreferenceStore
import app.dashboard.model.UnsentInventoryTransaction
import app.timekeeping.model.AttendanceEntry
import app.timekeeping.model.ChangeRequestItem
import app.timekeeping.model.DashboardAlert
import app.timekeeping.model.DashboardSummary
import app.timekeeping.model.NotCarriedItem
import com.peldato.data.cache.PplusDb

/**
 * Unsent data of every module, grouped for the unsent data screen. Each list follows the
 * repository's feed, so a row that gets sent drops out of the screen.
 */
class UnsentDataViewModel(
    val repository: DashboardLiveDataSource,
    val database: PplusDb,
    val preferences: PreferenceStore
) : ViewModel() {

    /** Store the inventory screens open for; the dashboard passes it in the intent. */
    var storeId: Long = -1L

    val attendance: LiveData<List<ExpandableListItem<AttendanceEntry>>> =
        Transformations.map(repository.dailyAttendanceRecords, UnsentAttendanceMapper)
    val forms: LiveData<List<ExpandableListItem<DashboardSummary>>> =
        Transformations.map(repository.dailyStoreRecords, UnsentFormsMapper)
    val itineraries: LiveData<List<ExpandableListItem<DashboardAlert>>> =
        Transformations.map(repository.storeSummaries, UnsentItinerariesMapper)
    val scheduleRequests: LiveData<List<ChangeRequestItem>> = repository.attendanceSummaries
    val shareOfShelf: LiveData<List<ExpandableListItem<UnsentInventoryTransaction>>> =
        Transformations.map(repository.callActivities, UnsentInventoryMapper)
    val nearExpiry: LiveData<List<ExpandableListItem<UnsentInventoryTransaction>>> =
        Transformations.map(repository.callSummaries, UnsentInventoryGrouper)
    val osa: LiveData<List<ExpandableListItem<UnsentInventoryTransaction>>> =
        Transformations.map(repository.weeklyCallActivities, UnsentInventoryByNameMapper)
    val inventory: LiveData<List<ExpandableListItem<UnsentInventoryTransaction>>> =
        Transformations.map(repository.weeklyAttendanceActivities, UnsentInventoryGrouper2.INSTANCE)
    val notCarried: LiveData<List<ExpandableListItem<NotCarriedItem>>> =
        Transformations.map(repository.weeklyStoreRecords, UnsentStoreMapper)
}
