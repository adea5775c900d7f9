/*
 * Turns activity lists from two use cases into dashboard swipe items that count required
 * activities per frequency. Both lookups fetch frequency-to-activities pairs and pass them, with
 * the timezone id, to the shared buildCountItems, so attendance and store pages use the same
 * counting and skipping rule.
 */
package app.dashboard

import app.attendance.model.AttendanceActivity
import app.attendance.model.Frequency
import app.attendance.usecase.AttendanceActivitiesToAddUseCase
import com.example.domain.usecase.GetStoreActivitiesToAddUseCase
import app.dashboard.model.DashboardSwipePageItem

class DashboardScheduledActivityDataSourceImpl(
    private val getAttendanceActivitiesToAddUseCase: AttendanceActivitiesToAddUseCase,
    private val getStoreActivitiesToAddUseCase: GetStoreActivitiesToAddUseCase
) : DashboardScheduledActivityDataSource {

    override suspend fun getCountsByAttendance(userId: Long, userTimezoneId: Long): List<DashboardSwipePageItem> {
        val activities = getAttendanceActivitiesToAddUseCase.execute(userId)
        return buildCountItems(userTimezoneId, activities)
    }

    override suspend fun getCountsByStore(userTimezoneId: Long): List<DashboardSwipePageItem> {
        // The store use case is keyed by the timezone id, which also becomes each item's entityId.
        val activities = getStoreActivitiesToAddUseCase.execute(userTimezoneId)
        return buildCountItems(userTimezoneId, activities)
    }

    // One item per frequency with its number of required activities; frequencies without any are skipped.
    fun buildCountItems(
        timezoneId: Long,
        items: List<Pair<Frequency, List<AttendanceActivity>>>
    ): List<DashboardSwipePageItem> {
        // mapNotNull keeps input order and drops nulls; for example, pairs with 3, 0 and 1
        // required activities give two items counting 3 and 1, and empty input gives an empty
        // list.
        return items.mapNotNull { (frequency, activities) ->
            val requiredCount =
                activities.count { it.activityRequired }
            if (requiredCount > 0) {
                DashboardSwipePageItem(
                    swipeId = frequency.id,
                    entityId = timezoneId,
                    title = frequency.name,
                    count = requiredCount
                )
            } else {
                null
            }
        }
    }
}
