/*
 * Builds AttendanceInRecord objects from the stored shift record and the current time. The three
 * public methods differ only in what they pass to buildAttendance. getAttendance and
 * getEmptyAttendance keep the default sequence, remarks and location but set locType 0 or 3.
 * createAttendance passes the caller's values and keeps locType 1.
 */
package app.attendance.data

import android.content.Context
import app.attendance.entry.AttendanceInRecord
import app.attendance.model.Location as Location2
import app.location.tracking.LocationTrackerManager
import app.port.TimeProvider
import com.peldato.data.cache.PplusDb

class DefaultAttendanceRecordSource(
    private val context: Context,
    db: PplusDb,
    private val timeProvider: TimeProvider
) : AttendanceRecordSource {

    private val attendanceDao = db.attendanceDao()

    override fun getAttendance(shiftId: Long): AttendanceInRecord? =
        buildAttendance(shiftId, locType = 0)

    override fun getEmptyAttendance(shiftId: Long): AttendanceInRecord? =
        buildAttendance(shiftId, locType = 3)

    override fun createAttendance(
        shiftId: Long,
        sequence: Int,
        comment: String,
        location: Location2?,
        distance: Double
    ): AttendanceInRecord? =
        buildAttendance(shiftId, sequence, comment, location, distance)

    /**
     * Builds an [AttendanceInRecord] for the given shift.
     * If [location] is null, it is retrieved via [LocationTrackerManager.getLocation].
     */
    private fun buildAttendance(
        shiftId: Long,
        sequence: Int = attendanceDao.getCount(),
        remarks: String = "",
        location: Location2? = null,
        distance: Double = 0.0,
        entryDate: String? = null,
        locType: Int = 1
    ): AttendanceInRecord? {
        // A missing shift record ends the build with null before the time or location is read.
        val shift = attendanceDao.getRecordById(shiftId) ?: return null
        val now = timeProvider.getCurrentTime()
        // The 'Z' is a quoted literal here, not a zone offset, and the same string fills both
        // timestamp fields.
        val timestamp = now.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val resolvedLocation = location ?: LocationTrackerManager.getLocation(context)

        // When the caller omits sequence, it is the DAO's count taken at call time; remarks are
        // trimmed before they are stored.
        return AttendanceInRecord(
            shift.storeId,
            shiftId,
            sequence,
            remarks.trim(),
            resolvedLocation?.address,
            resolvedLocation?.latitude,
            resolvedLocation?.longitude,
            // Only a location passed in by the caller can mark the record as mocked
            if (location?.isMocked == true) 1 else 0,
            locType,
            timestamp,
            timestamp,
            now.isServerTime,
            distance,
            1,
        )
    }
}
