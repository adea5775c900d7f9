/*
 * Builds dashboard percentage tiles from statistics counts over the current month or week, with
 * labels that settings can override. Each getter reads the current date from the time provider,
 * formats start and end bounds, looks up a label with a string resource as fallback, and pairs two
 * counts from the statistics DAO. Reach tiles use countForType and countForOwner, rate tiles use
 * countInRange and countOnDate, and daily performance uses completed and pending counts with no
 * range. Nothing is cached, so every property read repeats the date, setting and DAO lookups.
 */
package app.dashboard

import android.content.Context
import app.attendance.dao.SettingDao
import app.attendance.dao.StatisticsDao
import app.dashboard.model.DashboardPercentageItem
import app.port.TimeProvider
import app.util.helpers.AppUtils
import com.peldato.pplus2.R

class DashboardStatsImpl(
    private val context: Context,
    private val dashboardDao: StatisticsDao,
    private val settingsDao: SettingDao,
    private val timeProvider: TimeProvider
) : DashboardStats {

    override val monthlyReach: DashboardPercentageItem
        get() {
            val calendar = timeProvider.getCurrentTime().date
            val start = AppUtils.formatDate(AppUtils.startOfMonth(calendar), DATE_FORMAT)
            val end = AppUtils.formatDate(AppUtils.endOfMonth(calendar), DATE_FORMAT)
            val label = settingsDao.getSettingValue("MONTHLY_CALL_REACH", context.getString(R.string.monthly_reach))
            val percentage = dashboardDao.countForType(start, end)
            val total = dashboardDao.countForOwner(start, end)
            return DashboardPercentageItem(label, percentage, total)
        }

    override val dailyPerformance: DashboardPercentageItem
        get() {
            val label = settingsDao.getSettingValue("DAILY_PERFORMANCE", context.getString(R.string.daily_performance))
            // Completed and pending counts become the item's second and third values; no date
            // bounds are applied here.
            return DashboardPercentageItem(label, dashboardDao.getCompletedCount(), dashboardDao.getPendingCount())
        }

    override val monthlyRate: DashboardPercentageItem
        get() {
            val calendar = timeProvider.getCurrentTime().date
            val start = AppUtils.formatDate(AppUtils.startOfMonth(calendar), DATE_FORMAT)
            val end = AppUtils.formatDate(AppUtils.endOfMonth(calendar), DATE_FORMAT)
            val label = settingsDao.getSettingValue("MONTHLY_CALL_RATE", context.getString(R.string.monthly_rate))
            val percentage = dashboardDao.countInRange(start, end)
            val total = dashboardDao.countOnDate(start, end)
            return DashboardPercentageItem(label, percentage, total)
        }

    override val weeklyRate: DashboardPercentageItem
        get() {
            val calendar = timeProvider.getCurrentTime().date
            // The week start comes from the START_OF_THE_WEEK setting, with Monday passed as the
            // fallback, and both bounds are derived from it so they describe the same week.
            val startDay = settingsDao.getSettingValue("START_OF_THE_WEEK", "Monday")
            val start = AppUtils.formatDate(AppUtils.startOfWeek(calendar, startDay), DATE_FORMAT)
            val end = AppUtils.formatDate(AppUtils.endOfWeek(calendar, startDay), DATE_FORMAT)
            val label = settingsDao.getSettingValue("WEEKLY_CALL_RATE", context.getString(R.string.weekly_rate))
            val percentage = dashboardDao.countInRange(start, end)
            val total = dashboardDao.countOnDate(start, end)
            return DashboardPercentageItem(label, percentage, total)
        }

    override val weeklyReach: DashboardPercentageItem
        get() {
            val calendar = timeProvider.getCurrentTime().date
            val startDay = settingsDao.getSettingValue("START_OF_THE_WEEK", "Monday")
            val start = AppUtils.formatDate(AppUtils.startOfWeek(calendar, startDay), DATE_FORMAT)
            val end = AppUtils.formatDate(AppUtils.endOfWeek(calendar, startDay), DATE_FORMAT)
            val label = settingsDao.getSettingValue("WEEKLY_CALL_REACH", context.getString(R.string.weekly_reach))
            // These are the same counts as monthlyReach over week bounds, so the two reach tiles
            // differ only by range.
            val percentage = dashboardDao.countForType(start, end)
            val total = dashboardDao.countForOwner(start, end)
            return DashboardPercentageItem(label, percentage, total)
        }

    companion object {
        /**
         * Both bounds use this pattern, which writes a literal Z after the milliseconds instead of
         * an offset, so every string passed to the DAO has one fixed shape.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }
}
