/*
 * Ends the current break when the end-break dialog's button is pressed. It reads the newest
 * txn_break row. Only if that row belongs to owner.attendanceId does it fill in the end time,
 * location, mock flag, comment, reason and server-time flag and write the row back in a
 * transaction. Whatever that check gives, it then sets CURRENT_ATT_BREAK_SESSION_ID to -1, shows a
 * toast, hides the keyboard, dismisses the dialog, starts a sync and notifies owner.listener. All
 * database work runs on the thread that delivers the dialog click.
 */
package app.attendance.breaks;

import android.content.DialogInterface;
import android.database.Cursor;

import com.peldato.pplus2.sync.SyncServiceV2;

import app.attendance.dao.AttendanceDaoImpl;
import app.attendance.entry.AttendanceSession;
import app.attendance.model.Location;
import app.attendance.model.Timestamp;
import app.location.tracking.LocationTrackerManager;
import app.util.helpers.AppUtils;
import timber.log.Timber;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class EndBreakClickListener implements DialogInterface.OnClickListener {

    public final BreakDialogFragment owner;

    public EndBreakClickListener(BreakDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Loads the most recent break record.
        final AttendanceDaoImpl queryDao = (AttendanceDaoImpl) owner.database.attendanceDao();
        // ORDER BY id DESC LIMIT 1 takes the row with the highest id. If a newer break exists for
        // another attendance, it is the one checked.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_break ORDER BY id DESC LIMIT 1", 0);
        // Room throws if this blocking query runs inside a suspending transaction.
        queryDao.db.assertNotSuspendingTransaction();
        // maybeCopy is false and no cancellation signal is given, so the live cursor is read
        // directly.
        final Cursor cursor = DBUtil.query(queryDao.db, query, false, null);
        AttendanceSession record;
        try {
            // Indexes are resolved by name before moving the cursor, so a missing column throws
            // IllegalArgumentException even when the table is empty.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int attendanceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
            final int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int startLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            final int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            final int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            final int startIsMockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_is_mocked");
            final int startBreakReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_break_reason");
            final int startCommentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_comments");
            final int startIsServerTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_is_server_time");
            final int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            final int endLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            final int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            final int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            final int endIsMockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_is_mocked");
            final int endBreakReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_break_reason");
            final int endCommentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_comments");
            final int endIsServerTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_is_server_time");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            if (cursor.moveToFirst()) {
                record = new AttendanceSession();
                record.setId(cursor.getLong(idIndex));
                record.setHostId(cursor.getLong(hostIdIndex));
                record.setAttendanceId(cursor.getLong(attendanceIdIndex));
                record.setStartTime(cursor.getString(startTimeIndex));
                record.setStartLocation(cursor.getString(startLocationIndex));
                // The isNull checks keep a NULL coordinate as null instead of turning it into a
                // number.
                record.setStartLatitude(cursor.isNull(startLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(startLatitudeIndex)));
                record.setStartLongitude(cursor.isNull(startLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(startLongitudeIndex)));
                record.setStartIsMocked(cursor.getInt(startIsMockedIndex));
                record.setStartBreakReason(cursor.getInt(startBreakReasonIndex));
                record.setStartComments(cursor.getString(startCommentsIndex));
                record.setStartIsServerTime(cursor.getInt(startIsServerTimeIndex));
                record.setEndTime(cursor.getString(endTimeIndex));
                record.setEndLocation(cursor.getString(endLocationIndex));
                record.setEndLatitude(cursor.isNull(endLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(endLatitudeIndex)));
                record.setEndLongitude(cursor.isNull(endLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(endLongitudeIndex)));
                record.setEndIsMocked(cursor.getInt(endIsMockedIndex));
                record.setEndBreakReason(cursor.getInt(endBreakReasonIndex));
                record.setEndComments(cursor.getString(endCommentsIndex));
                record.setEndIsServerTime(cursor.getInt(endIsServerTimeIndex));
                record.setStatus(cursor.getInt(statusIndex));
                record.setCreatedDate(cursor.getString(createdDateIndex));
                record.setModifiedDate(cursor.getString(modifiedDateIndex));
                record.setNewEntry(cursor.getInt(newEntryIndex));
            } else {
                // An empty table leaves record null. That skips the update below but not the
                // cleanup after it.
                record = null;
            }
        } finally {
            // The cursor is closed and the query returned to Room's pool even when a column lookup
            // throws.
            cursor.close();
            query.release();
        }

        final Timestamp timestamp = owner.clock.getCurrentTime();
        // Same pattern as the break start, so both time strings share one format. The Z is a
        // literal character in the pattern.
        final String currentTime = timestamp.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        // For example, if the newest break has attendance id 7 and owner.attendanceId is 8,
        // nothing is written, yet the session id is still reset below.
        if (record != null && record.getAttendanceId() == owner.attendanceId) {
            record.setEndTime(currentTime);
            // getLocation is called once each for address, latitude and longitude, and any call
            // that returns null leaves its own field null.
            final Location addressLocation = LocationTrackerManager.getLocation(owner.contextWrapper);
            record.setEndLocation(addressLocation == null ? null : addressLocation.address);
            final Location latitudeLocation = LocationTrackerManager.getLocation(owner.contextWrapper);
            record.setEndLatitude(latitudeLocation == null ? null : latitudeLocation.latitude);
            final Location longitudeLocation = LocationTrackerManager.getLocation(owner.contextWrapper);
            record.setEndLongitude(longitudeLocation == null ? null : longitudeLocation.longitude);
            // Stores 1 when owner.isOnBreak() is true, else 0.
            record.setEndIsMocked(owner.isOnBreak() ? 1 : 0);

            // The end comment is trimmed, unlike the start comment.
            record.setEndComments(owner.binding.inputEditText.getText().toString().trim());
            // The spinner's selected label becomes a code through findCodeIndex with 3. The detail
            // list turns it back with getLabel using the same 3. The spinner must have a selected
            // item.
            record.setEndBreakReason(owner.database.attendanceDao().findCodeIndex(owner.binding.typeSpinner.getSelectedItem().toString(), 3));
            record.setEndIsServerTime(timestamp.serverTime);
            record.setModifiedDate(currentTime);

            final AttendanceDaoImpl updateDao = (AttendanceDaoImpl) owner.database.attendanceDao();
            // The update runs between beginTransaction() and endTransaction(). endTransaction() sits in finally, so it runs even if the
            // update throws.
            updateDao.db.assertNotSuspendingTransaction();
            updateDao.db.beginTransaction();
            try {
                // Writes the whole record read above, with its new end fields.
                updateDao.replaceBreakAdapter.insert(record);
                updateDao.db.setTransactionSuccessful();
            } finally {
                updateDao.db.endTransaction();
            }
        }

        // -1 is stored even when no row was updated, for example on an empty table or when the
        // attendance differs.
        owner.attendanceRepository.putLong("CURRENT_ATT_BREAK_SESSION_ID", -1L);
        AppUtils.showShortToast(owner.contextWrapper, "Break has ended.");

        AppUtils.hideKeyboard(owner.binding.inputEditText);

        // Dismisses only while a dialog exists. An IllegalStateException from dismiss is logged
        // instead of ending the click handler with a crash.
        if (owner.getDialog() != null) {
            try {
                owner.dismiss();
            } catch (IllegalStateException exception) {
                Timber.e(exception);
            }
        }

        // The sync starts after the local write has finished on this thread.
        SyncServiceV2.startSync(owner.contextWrapper, false);

        // With no listener set, no one is notified.
        if (owner.listener != null) {
            owner.listener.onBreakAction();
        }
    }
}
