/*
 * Starts a break when the start-break dialog's button is pressed. It switches the owner to
 * BREAK_END and makes the dialog non-cancelable. It then builds a new AttendanceSession for
 * owner.attendanceId from the current time, location, mock flag, chosen reason and comment, and
 * inserts it in a transaction. Afterwards it keeps the record on the owner, saves its id as
 * CURRENT_ATT_BREAK_SESSION_ID and posts owner.updateTimerTask to owner.handler.
 * EndBreakClickListener later finds this row as the newest break and fills in its end.
 */
package app.attendance.breaks;

import android.content.DialogInterface;

import app.attendance.dao.AttendanceDaoImpl;
import app.attendance.entry.AttendanceSession;
import app.attendance.model.Location;
import app.attendance.model.Timestamp;
import app.export.AttendanceState;
import app.location.tracking.LocationTrackerManager;
import app.util.helpers.AppUtils;

public final class StartBreakClickListener implements DialogInterface.OnClickListener {

    public final BreakDialogFragment owner;

    public StartBreakClickListener(BreakDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The state flips first, so the next toggle click goes to the end-break path.
        owner.setBreakState(AttendanceState.BREAK_END);

        // From here on, back presses and outside taps do not close the dialog. requireDialog
        // throws if no dialog is attached.
        owner.requireDialog().setCancelable(false);
        final Timestamp timestamp = owner.clock.getCurrentTime();
        final String currentTime = timestamp.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        // Three separate getLocation calls; any one that returns null leaves its own field null.
        final Location addressLocation = LocationTrackerManager.getLocation(owner.contextWrapper);
        final Location latitudeLocation = LocationTrackerManager.getLocation(owner.contextWrapper);
        final Location longitudeLocation = LocationTrackerManager.getLocation(owner.contextWrapper);

        // The end time, end location and end coordinates start as null. The start comment is
        // stored untrimmed.
        final AttendanceSession record = new AttendanceSession(
                owner.attendanceId,
                currentTime,
                addressLocation == null ? null : addressLocation.address,
                latitudeLocation == null ? null : latitudeLocation.latitude,
                longitudeLocation == null ? null : longitudeLocation.longitude,
                owner.isOnBreak() ? 1 : 0,
                owner.database.attendanceDao().findCodeIndex(owner.binding.typeSpinner.getSelectedItem().toString(), 3),
                owner.binding.inputEditText.getText().toString(),
                timestamp.serverTime,
                null,
                null,
                null,
                null,
                0,
                0,
                "",
                1,
                1,
                currentTime,
                currentTime,
                1
        );
        final AttendanceDaoImpl attendanceDao = (AttendanceDaoImpl) owner.database.attendanceDao();
        attendanceDao.db.assertNotSuspendingTransaction();
        attendanceDao.db.beginTransaction();
        try {
            // The insert runs between beginTransaction and endTransaction. endTransaction sits in
            // finally, so a throwing insert rolls back and is not marked successful.
            attendanceDao.insertBreakAdapter.insert(record);
            attendanceDao.db.setTransactionSuccessful();
        } finally {
            attendanceDao.db.endTransaction();
        }
        // Clears the comment field so the end-break step starts with empty input.
        owner.binding.inputEditText.setText("");

        owner.attendanceRecord = record;

        // EndBreakClickListener resets this key to -1 when the break ends.
        owner.attendanceRepository.putLong("CURRENT_ATT_BREAK_SESSION_ID", record.getId());
        AppUtils.showShortToast(owner.contextWrapper, "Break has started.");

        AppUtils.hideKeyboard(owner.binding.inputEditText);

        // updateTimerTask runs on the handler's thread after this click returns.
        owner.handler.post(owner.updateTimerTask);
    }
}
