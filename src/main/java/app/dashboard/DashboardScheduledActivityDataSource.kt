/*
 * Declares suspending lookups of per-frequency swipe items, one keyed by user and timezone, one by
 * timezone alone.
 */
package app.dashboard

import app.dashboard.model.DashboardSwipePageItem

interface DashboardScheduledActivityDataSource {
    suspend fun getCountsByAttendance(userId: Long, userTimezoneId: Long): List<DashboardSwipePageItem>
    suspend fun getCountsByStore(userTimezoneId: Long): List<DashboardSwipePageItem>
}
