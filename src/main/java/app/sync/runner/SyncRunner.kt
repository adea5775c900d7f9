package app.sync.runner

import android.content.Context
import app.attendance.entry.SyncTableVersion
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.result.ValueResult
import app.sync.cache.ActivityMapSync
import app.sync.cache.AttendanceInIdSync
import app.sync.cache.AttendanceOutSync
import app.sync.cache.FrequencySyncTask
import app.sync.cache.BreakSync
import app.sync.cache.DatedItemSyncTask
import app.sync.cache.DayOffChangeSync
import app.sync.cache.FeedPageFetcher
import app.sync.cache.FormMapSync
import app.sync.cache.FormSyncTask
import app.sync.cache.FormsSyncTask
import app.sync.cache.FrequencySync
import app.sync.cache.GpsTaggingSync
import app.sync.cache.HistoricalDayoffSyncTask
import app.sync.cache.ItemPageFetcher
import app.sync.cache.ItemSyncTask
import app.sync.cache.ItinerarySyncTask
import app.sync.cache.MessagePageFetcher
import app.sync.cache.ReasonPageFetcher
import app.sync.cache.RecipientSync
import app.sync.cache.ReplaceLocalDataTask
import app.sync.cache.SettingPageFetcher
import app.sync.cache.StoreAreaSync
import app.sync.cache.StoreSync
import app.sync.cache.TxnAttendanceSync
import app.sync.cache.UserMatrixSync
import app.sync.cache.UserSync
import app.sync.cache.VersionSyncTask
import app.sync.cache.LeaveSync
import app.sync.cache.ScheduleChangeSync
import app.sync.cache.CutoffSync
import app.sync.cache.HolidaySync
import app.sync.coroutines.prefs.getSavedVersion
import app.sync.download.base.HasSource
import app.util.request.RequestParamProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.provider.NothingToSyncException

/**
 * Picks the download task of a table from its name. The task asks for the rows changed after the locally saved
 * version, resuming at the page where an earlier download of the same table failed. A table that is up to date or
 * that has no download task gives a NothingToSyncException.
 */
class SyncRunner(
    private val context: Context,
    private val db: PplusDb,
    private val preferences: PreferenceStore,
    private val requestParamProvider: RequestParamProvider,
    private val timeProvider: TimeProvider
) {

    fun sync(tableVer: SyncTableVersion, token: String?): ValueResult<HasSource<*>> {
        val name = tableVer.tableName
        val saved = db.getSavedVersion(name)
        // app_user_matrix is asked for with version 0 before the other tables: it is always downloaded then.
        if (tableVer.version != 0L && tableVer.version <= saved) {
            return ValueResult.ErrorResult(NothingToSyncException(name))
        }
        val authToken = token ?: ""
        val sponsoredAccess = preferences.getInt("USE_SPONSORED_ACCESS", 0)
        val page = failedPage(name)
        val task: HasSource<*> = when (name) {
            "app_user" -> UserSync(context, db, authToken, saved, sponsoredAccess)
            "app_user_matrix" -> UserMatrixSync(context, db, authToken, saved, sponsoredAccess)
            "app_dayoff" -> ReplaceLocalDataTask(context, db, authToken, saved, sponsoredAccess)
            "app_settings" -> SettingPageFetcher(context, db, authToken, saved, sponsoredAccess, page)
            "app_reason" -> ReasonPageFetcher(context, db, authToken, saved, sponsoredAccess, page)
            "app_leave_type" -> ItemPageFetcher(context, db, authToken, saved, sponsoredAccess, page)
            "app_schedule" -> FeedPageFetcher(context, db, authToken, saved, sponsoredAccess, page)
            "app_store" -> StoreSync(context, db, authToken, saved, sponsoredAccess, page)
            "app_frequency" -> FrequencySync(context, db, authToken, saved, sponsoredAccess, page)
            "app_historical_dayoff" -> HistoricalDayoffSyncTask(context, db, authToken, saved, sponsoredAccess, page)
            "app_frequency" -> FrequencySyncTask(context, db, authToken, saved, sponsoredAccess, page)
            "app_activity" -> ItemSyncTask(context, db, authToken, saved, sponsoredAccess, page)
            "app_activity_mapping_v2" -> ActivityMapSync(context, db, authToken, saved, sponsoredAccess, page)
            "app_form" -> FormsSyncTask(context, db, authToken, saved, sponsoredAccess, page)
            "app_form_mapping_v2" -> FormMapSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_form_transaction" -> FormSyncTask(context, db, authToken, saved, sponsoredAccess, page)
            "txn_attendance_in" -> AttendanceInIdSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_attendance_out" -> AttendanceOutSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_break" -> BreakSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_activity_item" -> VersionSyncTask(context, db, authToken, saved, sponsoredAccess, page)
            "txn_attachment" -> TxnAttendanceSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_swap_schedule_request" -> DatedItemSyncTask(context, db, authToken, saved, sponsoredAccess, page)
            "txn_dayoff_request" -> DayOffChangeSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_itinerary" -> ItinerarySyncTask(context, db, authToken, saved, sponsoredAccess, page)
            "txn_message" -> MessagePageFetcher(context, db, authToken, saved, sponsoredAccess, page)
            "app_store_area" -> StoreAreaSync(context, db, authToken, saved, sponsoredAccess, page)
            "app_recipient" -> RecipientSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_gps_tagging" -> GpsTaggingSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_leave" -> LeaveSync(context, db, authToken, saved, sponsoredAccess, page)
            "txn_schedule_request" -> ScheduleChangeSync(context, db, authToken, saved, sponsoredAccess, page)
            "app_cutoff" -> CutoffSync(context, db, authToken, saved, sponsoredAccess, page)
            "app_holiday" -> HolidaySync(context, db, authToken, saved, sponsoredAccess, page)
            else -> return ValueResult.ErrorResult(NothingToSyncException(name))
        }
        return ValueResult.SuccessResult(task)
    }

    /** The page where the last download of the table stopped, 1 when none failed. */
    private fun failedPage(tableName: String): Int =
        db.query("SELECT current_page FROM app_failed_sync WHERE table_name = ?", arrayOf(tableName)).use {
            if (it.moveToFirst()) maxOf(1, it.getInt(0)) else 1
        }
}
