/*
 * Runs a Room query built elsewhere against the database of the given AttendanceDaoImpl and turns
 * every result row into an AttendanceSession, in cursor order. As a Callable, nothing is read
 * until call() is invoked, and each call opens, reads and closes its own cursor. The query is
 * released only from finalize, not after a call, so the same bound query stays usable for as many
 * calls as the caller makes.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.attendance.entry.AttendanceSession;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AttendanceRecordListLoader implements Callable<List<AttendanceSession>> {
    /**
     * Only its db field is used, as the database the query runs on.
     */
    public final AttendanceDaoImpl database;
    /**
     * Holds the SQL and its bound arguments; this loader owns it and hands it back to Room's pool
     * in finalize.
     */
    public final RoomSQLiteQuery query;

    public AttendanceRecordListLoader(AttendanceDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void finalize() {
        // Runs only when the garbage collector finalizes the loader; releasing here instead of in
        // call() keeps the query valid between repeated calls.
        this.query.release();
    }

    @Override
    public List<AttendanceSession> call() throws Exception {
        ArrayList<AttendanceSession> arrayList;
        // false asks DBUtil for the live cursor rather than an in-memory copy, and null passes no
        // cancellation signal.
        Cursor cursor = DBUtil.query(database.db, this.query, false, null);
        try {
            // Each lookup throws if the query's result lacks that column, so the query must select
            // all 23 named columns or call() fails before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int attendanceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int startLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            int startIsMockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_is_mocked");
            int startBreakReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_break_reason");
            int startCommentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_comments");
            int startIsServerTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_is_server_time");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            int endLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            int endIsMockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_is_mocked");
            int endBreakReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_break_reason");
            int endCommentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_comments");
            int endIsServerTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_is_server_time");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Sized to the row count; an empty result gives an empty list, never null.
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceSession session = new AttendanceSession();
                // Integer columns are read with getLong or getInt, so an SQL NULL in them comes
                // back as 0 rather than null.
                session.setId(cursor.getLong(idIndex));
                session.setHostId(cursor.getLong(hostIdIndex));
                session.setAttendanceId(cursor.getLong(attendanceIdIndex));
                session.setStartTime(cursor.getString(startTimeIndex));
                session.setStartLocation(cursor.getString(startLocationIndex));
                // Coordinates are checked with isNull first so a missing value stays null; reading
                // it directly would give 0.0, which is a real latitude and longitude.
                session.setStartLatitude(cursor.isNull(startLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(startLatitudeIndex)));
                session.setStartLongitude(cursor.isNull(startLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(startLongitudeIndex)));
                session.setStartIsMocked(cursor.getInt(startIsMockedIndex));
                session.setStartBreakReason(cursor.getInt(startBreakReasonIndex));
                session.setStartComments(cursor.getString(startCommentsIndex));
                session.setStartIsServerTime(cursor.getInt(startIsServerTimeIndex));
                session.setEndTime(cursor.getString(endTimeIndex));
                session.setEndLocation(cursor.getString(endLocationIndex));
                // The end coordinates follow the same isNull rule as the start ones.
                session.setEndLatitude(cursor.isNull(endLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(endLatitudeIndex)));
                session.setEndLongitude(cursor.isNull(endLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(endLongitudeIndex)));
                session.setEndIsMocked(cursor.getInt(endIsMockedIndex));
                session.setEndBreakReason(cursor.getInt(endBreakReasonIndex));
                session.setEndComments(cursor.getString(endCommentsIndex));
                session.setEndIsServerTime(cursor.getInt(endIsServerTimeIndex));
                session.setStatus(cursor.getInt(statusIndex));
                session.setCreatedDate(cursor.getString(createdDateIndex));
                session.setModifiedDate(cursor.getString(modifiedDateIndex));
                session.setNewEntry(cursor.getInt(newEntryIndex));
                arrayList.add(session);
            }
        } finally {
            // Closes the cursor even when a column lookup or read throws; the query itself is left
            // open for later calls.
            cursor.close();
        }
        return arrayList;
    }
}
