/*
 * Answers queries about the activity items of one attendance record, reading them through DAOs
 * taken from the given database and judging "today" by the injected time provider. The main path
 * is getFilteredActivityItems. It loads the attendance, fetches its items and splits them by
 * active frequency through each item's event. It then keeps only the items created in the current
 * period of that frequency. The other methods filter items by status or run an event search.
 */
package app.activity.requirement

import app.attendance.dao.AttendanceActivityDao
import app.attendance.dao.CacheDao
import app.attendance.dao.FrequencyDao
import app.attendance.dao.EventDao
import app.attendance.dao.SettingDao
import app.attendance.entry.AttendanceIn
import app.timekeeping.model.ActivitySummary
import app.port.TimeProvider
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb

class ActivityRepository(db: PplusDb, private val timeProvider: TimeProvider) {
    private val attendanceDao: CacheDao = db.cacheDao()
    val activityItemDao: EventDao = db.eventDao()
    private val frequencyDao: FrequencyDao = db.frequencyDao()
    val settingsDao: SettingDao = db.settingDao()

    fun getActivityItems(attendanceInId: Long) = activityItemDao.listEventItems(attendanceInId)

    /**
     * Only the date part of the provider's current time is used. The period branches below call
     * this again for every item they test.
     */
    fun getToday() = timeProvider.getCurrentTime().date

    fun getFilteredActivityItems(attendanceInId: Long): List<AttendanceIn> {
        // An id with no stored attendance returns an empty list before any item is fetched.
        var currentAttendanceIn = attendanceDao.getAttendance(attendanceInId) ?: return emptyList()

        var activityItems = activityItemDao.filterActivityItems(attendanceInId)
        // This resets the flag on the fetched objects themselves, so every item this method
        // returns has isCurrentTimeIn false.
        activityItems.forEach { activityItem: AttendanceIn -> activityItem.isCurrentTimeIn = false }
        val today = getToday()

        // Per frequency, keep only the items created within the current period of that frequency
        return frequencyDao.getActiveFrequencies().map { frequency ->

            val filteredActivityList = activityItems.filter { activityItem ->
                val eventItem = activityItemDao.findEvent(activityItem.activityId)
                // An item joins the group of the frequency whose id equals its event's
                // frequencyId. Items matching no active frequency are left out of the result. The
                // event is looked up again for every item under every frequency.
                frequency.id == eventItem?.frequencyId
            }

            // The week-start setting is read once per item, with "-1" as the default when it is
            // not set.
            filteredActivityList.filter { activity ->
                val startOfWeekSetting = settingsDao.getSettingValue("START_OF_THE_WEEK", "-1")

                // An unknown frequency code keeps the whole group. In the dated branches, a
                // createdDate that does not parse with the pattern gives null and drops the item.
                when (frequency.code) {
                    "DAILY" -> {
                        val itemDate = AppUtils.parseDate(activity.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        itemDate != null && AppUtils.isSameDay(itemDate, today)
                    }
                    "WEEKLY" -> {
                        val itemDate = AppUtils.parseDate(activity.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        // The weekly window runs from the start to the end of the week that
                        // contains today, with the week's first day taken from the setting.
                        itemDate != null && AppUtils.isBetweenDates(itemDate, AppUtils.startOfWeek(getToday(), startOfWeekSetting), AppUtils.endOfWeek(getToday(), startOfWeekSetting))
                    }
                    "MONTHLY" -> {
                        val itemDate = AppUtils.parseDate(activity.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        itemDate != null && AppUtils.isBetweenDates(itemDate, AppUtils.startOfMonth(getToday()), AppUtils.endOfMonth(getToday()))
                    }
                    "QUARTERLY" -> {
                        val itemDate = AppUtils.parseDate(activity.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        itemDate != null && AppUtils.isBetweenDates(itemDate, AppUtils.startOfQuarter(getToday()), AppUtils.endOfQuarter(getToday()))
                    }
                    "YEARLY" -> {
                        val itemDate = AppUtils.parseDate(activity.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        itemDate != null && AppUtils.isBetweenDates(itemDate, AppUtils.startOfYear(getToday()), AppUtils.endOfYear(getToday()))
                    }
                     else -> true
                }
            }
        }.flatten()
    }

    /** The items of the attendance not submitted yet (status other than 2 and 3). */
    fun getPendingItems(attendanceInId: Long): List<AttendanceIn> =
        getActivityItems(attendanceInId).filter { it.status != 2 && it.status != 3 }

    /** The activities the attendance must have answered (searchEvents, required only). */
    fun getRequirements(attendanceInId: Long): List<ActivitySummary> =
        AttendanceActivityDao.searchEvents(activityItemDao as AttendanceActivityDao, attendanceInId, null, "%%", longArrayOf(), true)

    /**
     * Runs the same host search arguments as getRequirements but passes false as the last flag,
     * then keeps only items whose status is 1.
     */
    fun getActiveActivities(hostId: Long) = activityItemDao.getActivityItems(hostId, null, "%%", longArrayOf(), false).filter { it.status == 1 }
}
