/*
 * Decides whether an attendance's required activities are satisfied, and answers related questions
 * about submission status and empty activity templates. isRequirementMet passes at once when the
 * ACTIVITY_MODULE setting reads 0, nothing is required, or every current time-in item is
 * submitted. Otherwise it walks the active frequencies and keeps each required activity whose
 * frequency check passes. It then demands that every kept id appears among the given items'
 * activityId values. The ONETIME and DAILY checks run raw Room queries that readActivityItem maps
 * and releases; the longer periods use findEventItemBy over a formatted date range.
 */
package app.activity.requirement

import android.database.Cursor

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import app.attendance.dao.CacheDao
import app.attendance.dao.FrequencyDao
import app.attendance.dao.EventDao
import app.attendance.dao.AttendanceActivityDao as EventDaoImpl
import app.attendance.dao.SettingDao
import app.attendance.entry.ActivityTemplate
import app.attendance.entry.AttendanceIn
import app.timekeeping.model.ActivitySummary
import app.port.TimeProvider

import com.peldato.data.cache.PplusDb

import app.util.helpers.AppUtils

class ActivityRequirementChecker(
    db: PplusDb,
    private val timeProvider: TimeProvider,
    private val provider: ActivityRepository
) : RequirementChecker {

    /**
     * The four DAOs are fetched from the database once at construction and reused by every check.
     */
    private val activityDao: CacheDao = db.cacheDao()
    private val transactionDao: EventDao = db.eventDao()
    private val frequencyDao: FrequencyDao = db.frequencyDao()
    private val settingDao: SettingDao = db.settingDao()

    /**
     * Returns true through the early cases below; false when activityItems is empty; otherwise
     * whether the items cover every required activity that survived its frequency check.
     */
    override fun isRequirementMet(
        requiredActivities: List<ActivitySummary>,
        activityItems: List<AttendanceIn>
    ): Boolean {
        return when {
            // A value of 0 passes every requirement without reading any items or frequencies.
            settingDao.getIntSetting("ACTIVITY_MODULE", 0) == 0 -> true
            requiredActivities.isEmpty() -> true
            // This runs before any frequency logic, so if every current time-in item has status 2
            // or 3, the result is true whatever activities are required.
            areAllItemsSubmitted(activityItems) -> true
            else -> {

                if (requiredActivities.isEmpty()) {
                    true
                } else if (activityItems.isNotEmpty()) {

                    val today = timeProvider.getCurrentTime().date
                    // Only the first item's attendanceInId is used to resolve the store id, and
                    // every frequency query below filters on that store.
                    val storeId = activityDao.getNormalizedId(activityItems[0].attendanceInId)
                    val currentDate = timeProvider.getCurrentTime().date

                    // Holds one list per active frequency, each containing the required activities
                    // whose frequency check returned true.
                    val filteredByFrequencyList = arrayListOf<List<ActivitySummary>>()

                    // Required activities whose frequencyId matches no active frequency never
                    // reach any list, so they are never demanded from activityItems.
                    frequencyDao
                        .getActiveFrequencies()
                        .forEach { frequencyEntity ->
                            val activityFilterFrequency = requiredActivities.filter {
                                frequencyEntity.id == it.frequencyId
                            }

                            val activityFilter = arrayListOf<ActivitySummary>()

                            activityFilterFrequency.forEach {
                                // Read again for every activity; this value feeds only the WEEKLY
                                // end-of-week comparison, while the range itself uses the copy
                                // read through provider.settingsDao.
                                val startOfWeek =
                                    settingDao.getSettingValue("START_OF_THE_WEEK", "-1")
                                // A true result adds the activity to the ids activityItems must
                                // contain. A frequency code outside the listed ones gives false,
                                // so that activity is not demanded.
                                val isOneTimeOrHasTransactionThisFrequency = when (frequencyEntity.code) {
                                    "ONETIME" -> {
                                        val eventDao = provider.activityItemDao as EventDaoImpl
                                        // Matches any item for this activity at this store on any
                                        // date. A row counts only when the activity has no
                                        // single_select_final_status, or the item's answer equals
                                        // it. The two placeholders take the activity id and the
                                        // store id.
                                        val query = RoomSQLiteQuery.acquire(
                                            "\n        SELECT act.* FROM txn_activity_item act\n        JOIN app_activity a ON a.id = act.activity_id\n        JOIN txn_attendance_in att ON act.attendance_in_id = att.id\n        WHERE act.activity_id = ?\n        AND att.store_id = ?\n        AND (\n            (a.single_select_final_status IS NOT NULL\n\t\t\tAND a.single_select_final_status = act.single_select_answer)\n\t\t\tOR a.single_select_final_status IS NULL\n\t\t\t)\n    ",
                                            2
                                        )
                                        query.bindLong(1, it.id)
                                        query.bindLong(2, storeId)
                                        // readActivityItem closes the cursor and releases the
                                        // query, so the query object must not be bound or run
                                        // again.
                                        readActivityItem(eventDao.database, query) != null
                                    }
                                    "DAILY" -> {
                                        val eventDao = provider.activityItemDao
                                        // The day is formatted as yyyy-MM-dd, and the query
                                        // compares it with strftime on att.created_date, so only
                                        // the calendar day of the attendance matters.
                                        val date = AppUtils.formatDate(provider.getToday(), "yyyy-MM-dd")
                                        val eventDaoImpl = eventDao as EventDaoImpl
                                        // Same match as ONETIME, narrowed to attendances created
                                        // on today's date; three placeholders: activity id, store
                                        // id, date.
                                        val query = RoomSQLiteQuery.acquire(
                                            "\n        SELECT act.* FROM txn_activity_item act\n        JOIN app_activity A ON A.id = act.activity_id\n        JOIN txn_attendance_in att ON act.attendance_in_id = att.id\n        WHERE act.activity_id = ? \n        AND att.store_id = ?\n        AND strftime('%Y-%m-%d', att.created_date) = strftime('%Y-%m-%d', ?)\n        AND (\n\t\t\t(a.single_select_final_status IS NOT NULL\n\t\t\tAND a.single_select_final_status = act.single_select_answer)\n\t\t\tOR a.single_select_final_status IS NULL\n\t\t\t)\n    ",
                                            3
                                        )
                                        query.bindLong(1, it.id)
                                        query.bindLong(2, storeId)
                                        query.bindString(3, date)
                                        readActivityItem(eventDaoImpl.database, query) != null
                                    }
                                    "WEEKLY" -> {
                                        // The week's bounds come from provider.getToday() and the
                                        // START_OF_THE_WEEK setting, both formatted as yyyy-MM-dd
                                        // for findEventItemBy.
                                        val startOfTheWeek = provider.settingsDao.getSettingValue("START_OF_THE_WEEK", "-1")
                                        val startDate = AppUtils.formatDate(AppUtils.startOfWeek(provider.getToday(), startOfTheWeek),
                                            "yyyy-MM-dd")
                                        val endDate = AppUtils.formatDate(AppUtils.endOfWeek(provider.getToday(), startOfTheWeek),
                                            "yyyy-MM-dd")

                                        val result = provider.activityItemDao.findEventItemBy(
                                            it.id,
                                            storeId,
                                            startDate,
                                            endDate
                                        ) != null

                                        // An item found in the week is not enough. The check
                                        // passes only when the current date is the last day of the
                                        // week computed with startOfWeek. For example, an item
                                        // submitted this week on a day other than that last day
                                        // gives false, and the activity is not demanded.
                                        result && AppUtils.isSameDay(
                                            currentDate,
                                            AppUtils.endOfWeek(today, startOfWeek)
                                        )
                                    }
                                    "MONTHLY" -> {
                                        // Same pattern as WEEKLY, using the calendar month's first
                                        // and last day as the range.
                                        val startDate = AppUtils.formatDate(AppUtils.startOfMonth(provider.getToday()),
                                            "yyyy-MM-dd")
                                        val endDate = AppUtils.formatDate(AppUtils.endOfMonth(provider.getToday()),
                                            "yyyy-MM-dd")

                                        val result = provider.activityItemDao.findEventItemBy(
                                            it.id,
                                            storeId,
                                            startDate,
                                            endDate
                                        ) != null

                                        // True only on the month's last day, when an item for the
                                        // month also exists.
                                        result && AppUtils.isSameDay(
                                            currentDate,
                                            AppUtils.endOfMonth(today)
                                        )
                                    }
                                    "QUARTERLY" -> {
                                        // Quarter bounds replace the month bounds; the result
                                        // again needs both an item in range and today being the
                                        // quarter's last day.
                                        val startDate = AppUtils.formatDate(AppUtils.startOfQuarter(provider.getToday()),
                                            "yyyy-MM-dd")
                                        val endDate = AppUtils.formatDate(AppUtils.endOfQuarter(provider.getToday()),
                                            "yyyy-MM-dd")

                                        val result = provider.activityItemDao.findEventItemBy(
                                            it.id,
                                            storeId,
                                            startDate,
                                            endDate
                                        ) != null

                                        result && AppUtils.isSameDay(
                                            currentDate,
                                            AppUtils.endOfQuarter(today)
                                        )
                                    }
                                    "YEARLY" -> {
                                        // Year bounds; the result is true only on the year's last
                                        // day with an item found within the year.
                                        val startDate = AppUtils.formatDate(AppUtils.startOfYear(provider.getToday()),
                                            "yyyy-MM-dd")
                                        val endDate = AppUtils.formatDate(AppUtils.endOfYear(provider.getToday()),
                                            "yyyy-MM-dd")

                                        val result = provider.activityItemDao.findEventItemBy(
                                            it.id,
                                            storeId,
                                            startDate,
                                            endDate
                                        ) != null

                                        result && AppUtils.isSameDay(
                                            currentDate,
                                            AppUtils.endOfYear(today)
                                        )
                                    }
                                    else -> false
                                }

                                if(isOneTimeOrHasTransactionThisFrequency) {
                                    activityFilter.add(it)
                                }
                            }
                            // Added even when empty; empty lists add nothing to the required ids.
                            filteredByFrequencyList.add(activityFilter)
                        }

                    // Duplicate ids are harmless here because containsAll only tests membership.
                    val requiredIds = filteredByFrequencyList
                        .flatten()
                        .map { it.id }

                    // Example: required ids [5, 7] with item activity ids [5, 7, 9] gives true;
                    // with [5] gives false. An empty required list gives true.
                    activityItems.map { data ->
                        data.activityId
                    }.containsAll(requiredIds)
                } else false
            }
        }
    }

    /**
     * Looks up items of the attendance whose status is 3 or 2; no matching row gives false.
     */
    override fun hasSubmittedItems(attendanceInId: Long): Boolean {
        // The cast reaches the DAO's database field; it throws ClassCastException if the DAO is of
        // another type.
        val eventDao = transactionDao as EventDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM txn_activity_item WHERE attendance_in_id = ? AND status IN ( 3, 2 )",
            1
        )
        query.bindLong(1, attendanceInId)
        // Room throws here if this blocking read is made from inside a suspending transaction.
        eventDao.database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(eventDao.database, query, false, null)
        try {
            // The first column of the first matching row decides the result
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            // Closing and releasing in finally returns the query to Room's pool even when reading
            // throws; the query must not be used afterwards.
            cursor.close()
            query.release()
        }
    }

    /**
     * Only items whose isCurrentTimeIn() is true are judged. If there are none, the result is
     * false; otherwise it is true only when each of them has status 2 or 3. Example: statuses [3,
     * 2] give true, [3, 1] give false.
     */
    override fun areAllItemsSubmitted(activityItems: List<AttendanceIn>): Boolean {
        val currentIn = activityItems.filter { it.isCurrentTimeIn() }
        return if (currentIn.isEmpty()) {
            false
        } else {
            !currentIn.any { it.isCurrentTimeIn() && (it.status != 3 && it.status != 2) }
        }
    }

    /**
     * A null template counts as empty. Otherwise it is empty only when every listed flag is 0 and
     * files are not both enabled and given a positive maxFileCount. For example, hasFiles 1 with
     * maxFileCount 0 is still empty.
     */
    override fun isActivityEmpty(activity: ActivityTemplate?): Boolean {
        return if(activity == null) {
            true
        } else {
            with (activity) {
                hasContacts == 0 &&
                    hasRemarks == 0 &&
                    multiSelectStatus == 0 &&
                    numericStatus == 0 &&
                    hasPictures == 0 &&
                    singleSelectStatus == 0 &&
                    !(hasFiles != 0 && maxFileCount > 0)
            }
        }
    }

    // Runs a bound activity item query and maps its first row, or returns null when there is none
    private fun readActivityItem(database: RoomDatabase, query: RoomSQLiteQuery): AttendanceIn? {
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(database, query, false, null)
        try {
            // Indices are resolved by column name and throw when a column is absent, so any query
            // passed in must select every txn_activity_item column, as act.* does.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id")
            val attendanceInIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id")
            val activityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id")
            val contactsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contacts")
            val remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remarks")
            val singleSelectAnswerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer")
            val multiSelectAnswersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers")
            val numericAnswerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer")
            val latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude")
            val longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude")
            val locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location")
            val statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status")
            val createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date")
            val modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date")
            val newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry")
            // Only the first row is mapped; further matches are ignored because callers only test
            // for null.
            return if (cursor.moveToFirst()) {
                val item = AttendanceIn()
                item.id = cursor.getLong(idIndex)
                item.hostId = cursor.getLong(hostIdIndex)
                item.attendanceInId = cursor.getLong(attendanceInIdIndex)
                item.activityId = cursor.getLong(activityIdIndex)
                item.contacts = cursor.getString(contactsIndex)
                item.remarks = cursor.getString(remarksIndex)
                // Nullable numeric columns go through isNull so SQL NULL stays null instead of
                // reading as 0; id, status and newEntry are read directly.
                item.singleSelectAnswer =
                    if (cursor.isNull(singleSelectAnswerIndex)) null else cursor.getInt(singleSelectAnswerIndex)
                item.multiSelectAnswers = cursor.getString(multiSelectAnswersIndex)
                item.numericAnswer =
                    if (cursor.isNull(numericAnswerIndex)) null else cursor.getDouble(numericAnswerIndex)
                item.latitude = if (cursor.isNull(latitudeIndex)) null else cursor.getDouble(latitudeIndex)
                item.longitude = if (cursor.isNull(longitudeIndex)) null else cursor.getDouble(longitudeIndex)
                item.location = cursor.getString(locationIndex)
                item.status = cursor.getInt(statusIndex)
                item.createdDate = cursor.getString(createdDateIndex)
                item.modifiedDate = cursor.getString(modifiedDateIndex)
                item.newEntry = cursor.getInt(newEntryIndex)
                item
            } else {
                null
            }
        } finally {
            // The cursor is closed and the query released on every path, including a missing
            // column, so callers never release the query themselves.
            cursor.close()
            query.release()
        }
    }
}
