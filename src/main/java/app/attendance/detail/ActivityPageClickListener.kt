/*
 * Handles a dialog button press by reading the newest row of txn_attendance_in through Room's
 * cursor utilities and mapping it into an AttendanceRecord. It then opens ViewAttendanceActivity
 * with that record's id. The "page" extra is chosen by matching pageName against the lowercased
 * activities or forms string resources. A name that matches neither shows an error instead of
 * navigating. A missing host context stops the click before any query runs.
 */
package app.attendance.detail

import app.attendance.main.AttendanceMainFragment

import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.attendance.dao.AttendanceDaoImpl
import app.attendance.entry.AttendanceRecord
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity
import java.util.Locale

class ActivityPageClickListener(
    private val host: AttendanceMainFragment,
    private val pageName: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = host.hostContext
        // With a null hostContext the click does nothing: no query, no navigation and no error.
        if (context == null) return

        val intent = Intent(context, ViewAttendanceActivity::class.java)
        // The cast to the concrete AttendanceDaoImpl exposes its db for the raw query below; any
        // other implementation would throw ClassCastException here.
        val attendanceDao = host.requireRepository().appDatabase.attendanceDao() as AttendanceDaoImpl

        // Latest attendance-in entry, or null when there is none
        val query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_in ORDER BY id DESC LIMIT 1", 0)
        // Room's guard against running this blocking, synchronous read inside a suspending
        // transaction.
        attendanceDao.db.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(attendanceDao.db, query, false, null)
        val attendanceRecord = try {
            // Every column index is resolved by name before the row is read, so a missing column
            // throws here; the finally block still closes the cursor and releases the query.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id")
            val storeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_id")
            val reasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reason")
            val deviationReasonIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviation_reason_id")
            val commentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comments")
            val attendanceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type")
            val locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location")
            val latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude")
            val longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude")
            val isMockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked")
            val isRelieverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever")
            val isOvertimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime")
            val statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status")
            val createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date")
            val modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date")
            val isServerTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time")
            val computedDistanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance")
            val newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry")
            // With LIMIT 1 there is at most one row; an empty table makes attendanceRecord null.
            if (cursor.moveToFirst()) {
                val record = AttendanceRecord()
                record.id = cursor.getLong(idIndex)
                record.hostId = cursor.getLong(hostIdIndex)
                record.storeId = cursor.getLong(storeIdIndex)
                record.reason = cursor.getInt(reasonIndex)
                // Only deviation_reason_id, latitude and longitude are checked with isNull so that
                // SQL NULL becomes Kotlin null; the other columns are read without a null check.
                record.deviationReasonId =
                    if (cursor.isNull(deviationReasonIdIndex)) null else cursor.getInt(deviationReasonIdIndex)
                record.comments = cursor.getString(commentsIndex)
                record.attendanceType = cursor.getLong(attendanceTypeIndex)
                record.location = cursor.getString(locationIndex)
                record.latitude = if (cursor.isNull(latitudeIndex)) null else cursor.getDouble(latitudeIndex)
                record.longitude = if (cursor.isNull(longitudeIndex)) null else cursor.getDouble(longitudeIndex)
                record.isMocked = cursor.getInt(isMockedIndex)
                record.isReliever = cursor.getInt(isRelieverIndex)
                record.isOvertime = cursor.getInt(isOvertimeIndex)
                record.status = cursor.getInt(statusIndex)
                record.createdDate = cursor.getString(createdDateIndex)
                record.modifiedDate = cursor.getString(modifiedDateIndex)
                record.isServerTime = cursor.getInt(isServerTimeIndex)
                record.computedDistance = cursor.getDouble(computedDistanceIndex)
                record.newEntry = cursor.getInt(newEntryIndex)
                record
            } else {
                null
            }
        } finally {
            // Runs on both success and exception, so the cursor is closed and the query is
            // returned to Room's pool.
            cursor.close()
            query.release()
        }

        // When the table was empty, attendanceRecord?.id is null, and that null is what gets
        // stored under attendanceId.
        intent.putExtra("attendanceId", attendanceRecord?.id)

        // Only the resource string is lowercased, using the default locale, so pageName has to be
        // lowercase already. If activities resolves to "Activities", then "my activities" matches
        // and "My Activities" does not. Activities is checked first, so a name containing both
        // words goes there.
        if (pageName.contains(host.getString(R.string.activities).lowercase(Locale.getDefault()))) {
            intent.putExtra("page", host.getString(R.string.activities))
            host.startActivity(intent)
        } else if (pageName.contains(host.getString(R.string.forms).lowercase(Locale.getDefault()))) {
            intent.putExtra("page", host.getString(R.string.forms))
            host.startActivity(intent)
        } else {
            // Neither page matched, so nothing is started, although the query above has already
            // run.
            host.showError(null)
        }
    }
}
