package com.peldato.pplus2.dashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.activity.requirement.RequirementChecker
import app.attendance.data.AttendanceStateStore
import app.dashboard.DashboardScheduledActivityDataSource
import app.dashboard.DashboardStats
import app.dashboard.ItemListSource
import app.dashboard.model.DashboardPercentageItem
import app.dashboard.model.DashboardSwipePageItem
import app.dashboard.model.ScheduledActivitiesViewState
import app.port.TimeProvider
import com.peldato.data.cache.PplusDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Feeds the dashboard cards: the five performance gauges, the unsent data pages, the unread
 * message count and the scheduled activities of the open attendance or of the selected store.
 */
class DashboardViewModel(
    private val dashboardStats: DashboardStats,
    private val itemListSource: ItemListSource,
    private val scheduledActivityDataSource: DashboardScheduledActivityDataSource,
    private val attendanceStateStore: AttendanceStateStore,
    private val requirementChecker: RequirementChecker,
    private val timeProvider: TimeProvider,
    private val db: PplusDb
) : ViewModel() {

    val dailyPerformance = MutableLiveData<DashboardPercentageItem>()
    val weeklyRate = MutableLiveData<DashboardPercentageItem>()
    val weeklyReach = MutableLiveData<DashboardPercentageItem>()
    val monthlyRate = MutableLiveData<DashboardPercentageItem>()
    val monthlyReach = MutableLiveData<DashboardPercentageItem>()
    val unsentData = MutableLiveData<List<DashboardSwipePageItem>>()
    val scheduledActivities = MutableLiveData<ScheduledActivitiesViewState>()

    // Counts unread messages whose recipient is a known user; Room re-emits on every change.
    val unreadMessages: LiveData<Int> = db.messageDao().observeRecipientCount().asLiveData()

    /** Store picked on the card while not timed in; null until the user picks one. */
    var selectedStoreId: Long? = null
        private set

    fun setStoreId(storeId: Long) {
        selectedStoreId = storeId
        refreshScheduledActivities()
    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each getter reads the database again, so every refresh shows current counts.
            dailyPerformance.postValue(dashboardStats.dailyPerformance)
            weeklyRate.postValue(dashboardStats.weeklyRate)
            weeklyReach.postValue(dashboardStats.weeklyReach)
            monthlyRate.postValue(dashboardStats.monthlyRate)
            monthlyReach.postValue(dashboardStats.monthlyReach)
            unsentData.postValue(itemListSource.getItems())
        }
        refreshScheduledActivities()
    }

    fun refreshScheduledActivities() {
        viewModelScope.launch(Dispatchers.IO) {
            // Today's latest attendance; it counts as timed in while it has no time-out.
            val attendance = attendanceStateStore.getPolicy(null, true)
            val isTimedIn = attendance != null && attendance.outId == null
            val storeId = if (attendance != null && isTimedIn) attendance.storeId else selectedStoreId
            val items = when {
                attendance != null && isTimedIn ->
                    scheduledActivityDataSource.getCountsByAttendance(attendance.inId, attendance.storeId)
                storeId != null -> scheduledActivityDataSource.getCountsByStore(storeId)
                else -> emptyList()
            }
            scheduledActivities.postValue(
                ScheduledActivitiesViewState(
                    isTimedIn = isTimedIn,
                    attendanceId = attendance?.inId,
                    storeId = storeId,
                    storeName = storeId?.let { db.storeDao().getStoreById(it)?.name },
                    items = items,
                    activitiesFinalized = attendance != null && requirementChecker.hasSubmittedItems(attendance.inId)
                )
            )
        }
    }
}
