/*
 * Read-only state combining time-in status, optional attendance and store details, and swipe page
 * items.
 */
package app.dashboard.model

data class ScheduledActivitiesViewState(
    val isTimedIn: Boolean,
    val attendanceId: Long?,
    val storeId: Long?,
    val storeName: String?,
    val items: List<DashboardSwipePageItem>,
    val activitiesFinalized: Boolean
)
