package app.sync.callback

import android.content.Context
import app.attendance.dao.AttendanceActivityDao
import app.attendance.dao.AttendanceDaoImpl
import app.attendance.dao.DayoffDaoImpl
import app.attendance.dao.FormTransactionDao
import app.attendance.dao.ItineraryDao
import app.attendance.dao.LeaveDaoImpl
import app.attendance.dao.MessageDao
import app.attendance.dao.ScheduleRequestDaoImpl
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.sync.api.SyncApi
import app.sync.base.DataSyncCallback
import app.sync.upload.AttendanceInSync
import app.sync.upload.AttendanceOutSync
import app.sync.upload.BreakSync
import app.sync.upload.ItinerarySyncTask
import app.sync.upload.MessageSyncTask
import app.sync.upload.PostAttendanceInTask
import app.sync.upload.PostDayOffTask
import app.sync.upload.PostFormEntryTask
import app.sync.upload.PostFormTransactionTask
import app.sync.upload.PostGpsTaggingTask
import app.sync.upload.PostLeaveTask
import app.sync.upload.PostScheduleChangeTask
import app.sync.upload.PostSwapScheduleTask
import com.peldato.data.cache.PplusDb

/**
 * Builds the upload of a table's new rows (new_entry = 1) from the table name; null for a table that has no
 * upload here. Attachments are posted after their files are uploaded (SyncServiceV2.runFinalSync).
 */
class DataSyncCallbackFactory(
    private val context: Context,
    private val db: PplusDb,
    private val apiService: SyncApi,
    private val timeProvider: TimeProvider,
    private val preferences: PreferenceStore
) {

    fun createCallback(tableName: String, authToken: String?): DataSyncCallback<*, *>? {
        val token = authToken ?: ""
        val sponsoredAccess = preferences.getInt("USE_SPONSORED_ACCESS", 0)
        return when (tableName) {
            "txn_attendance_in" -> PostAttendanceInTask(context, db, token, sponsoredAccess,
                (db.getAttendanceDao() as AttendanceDaoImpl).getAllRecords(), preferences, timeProvider)
            "txn_attendance_out" -> AttendanceOutSync(context, db, token, sponsoredAccess,
                AttendanceDaoImpl.getUnsyncedAttendanceOutRows(db.getAttendanceDao() as AttendanceDaoImpl), preferences, timeProvider)
            "txn_break" -> BreakSync(context, db, token, sponsoredAccess,
                AttendanceDaoImpl.getUnsyncedBreaks(db.getAttendanceDao() as AttendanceDaoImpl))
            "txn_activity_item" -> AttendanceInSync(context, db, token, sponsoredAccess,
                AttendanceActivityDao.findUnsyncedItems(db.attendanceActivityDao() as AttendanceActivityDao))
            "txn_form_transaction" -> PostFormEntryTask(context, db, token, sponsoredAccess,
                FormTransactionDao.getPendingTransactions(db.getFormTransactionDao() as FormTransactionDao))
            "txn_form_transaction_details" -> PostFormTransactionTask(context, db, token, sponsoredAccess,
                FormTransactionDao.getPendingDetails(db.getFormTransactionDao() as FormTransactionDao))
            "txn_gps_tagging" -> PostGpsTaggingTask(context, db, token, sponsoredAccess,
                db.gpsTaggingDao().getNewEntries())
            "txn_leave" -> PostLeaveTask(context, db, token, sponsoredAccess,
                LeaveDaoImpl.queryNewEntries(db.getLeaveDao() as LeaveDaoImpl))
            "txn_dayoff_request" -> PostDayOffTask(context, db, token, sponsoredAccess,
                DayoffDaoImpl.getNewEntries(db.getDayOffDao() as DayoffDaoImpl))
            "txn_schedule_request" -> PostScheduleChangeTask(context, db, token, sponsoredAccess,
                (db.getScheduleRequestDao() as ScheduleRequestDaoImpl).getAllItineraries())
            "txn_swap_schedule_request" -> PostSwapScheduleTask(context, db, token, sponsoredAccess,
                (db.getScheduleRequestDao() as ScheduleRequestDaoImpl).getAllSchedules())
            "txn_itinerary" -> ItinerarySyncTask(context, db, token, sponsoredAccess,
                (db.timetableDao() as ItineraryDao).listAllEntries())
            "txn_message" -> MessageSyncTask(context, db, token, sponsoredAccess,
                (db.messageDao() as MessageDao).listNewMessages())
            else -> null
        }
    }
}
