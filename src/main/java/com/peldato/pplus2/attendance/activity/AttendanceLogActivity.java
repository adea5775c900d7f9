/*
 * Runs the screen where a user logs a time in or a time out at a store, with a store, a purpose,
 * an optional deviation reason, remarks and, when settings ask, a front-camera photo. onCreate
 * uses the settings and the open attendance record to pick the time-in or time-out flow. The log
 * button goes through handleLogAttendance, which checks store, photo, deviation reason and
 * geofence before a confirm or radius dialog whose listeners call submitTimeIn or submitTimeOut.
 * Those write to the local database, arm or cancel the automatic time-out alarm and start a sync,
 * after SaveAttendanceFileTask saves a photo row when there is one. onResume may write an
 * automatic time out.
 */
package com.peldato.pplus2.attendance.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.attendance.model.Location;
import app.attendance.model.Timestamp;
import app.attendance.usecase.GetItinerariesFlowUseCase;
import app.port.TimeProvider;
import com.peldato.data.cache.room.dao.ActivityItemDaoImpl;
import app.attendance.dao.AttendanceDaoImpl;
import app.attendance.entry.AttendanceFile;
import app.attendance.entry.AttendanceIn;
import app.attendance.entry.AttendanceInRecord;
import app.attendance.entry.Itinerary;
import app.attendance.entry.Store;
import app.timekeeping.model.ActivitySummary;
import app.timekeeping.model.AttendanceRecord;
import app.timekeeping.model.ScheduleTemplate;
import app.preferences.PreferenceStore;
import app.activity.requirement.ActivityRepository;
import app.activity.requirement.RequirementChecker;
import app.attendance.listener.AttendanceCancelDialogListener;
import app.attendance.listener.AttendanceConfirmDialogListener;
import app.attendance.listener.AttendanceExitDialogListener;
import app.attendance.listener.AttendanceFilterClickListener;
import app.attendance.listener.AttendanceRefreshClickListener;
import app.attendance.listener.AttendanceRefreshDialogListener;
import app.attendance.listener.AttendanceReloadClickListener;
import app.attendance.listener.AttendanceRetryClickListener;
import app.attendance.listener.AttendanceStatusObserver;
import app.attendance.listener.AttendanceSubmitDialogListener;
import app.attendance.listener.AttendanceSubmitSimpleDialogListener;
import app.attendance.listener.AttendanceUpdateDialogListener;
import app.attendance.listener.ButtonEnableDialogListener;
import app.attendance.listener.ExpiredPhotoDialogListener;
import app.attendance.listener.NoOpDialogListener;
import app.attendance.listener.RestartActivityAction;
import app.attendance.listener.ViewPhotoClickListener;
import app.attendance.data.AttendanceRecordSource;
import app.attendance.data.AttendanceStateStore;
import app.attendance.data.AutoTimeOutEntryPoint;
import app.attendance.data.AutoTimeOutScheduler;
import app.core.ui.lifecycle.CoroutineLifecycleHandler;
import app.util.AppUtils;
import app.activity.requirement.RequirementEntryPoint;
import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.camera.CameraActivity;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.peldato.pplus2.utils.receiver.AutoTimeOutReceiver;
import com.google.android.material.snackbar.Snackbar;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

import static app.util.AppUtils.haversineDistance;
import static app.util.helpers.AppUtils.addToTimestampWithFormat;
import static app.util.helpers.AppUtils.dpToPx;
import static app.util.helpers.AppUtils.formatDate;
import static app.util.helpers.AppUtils.formatEndOfDay;
import static app.util.helpers.AppUtils.formatStartOfDay;
import static app.util.helpers.AppUtils.hideKeyboard;
import static app.util.helpers.AppUtils.parseDate;
import static app.util.helpers.AppUtils.showDialogSafely;
import static app.util.helpers.AppUtils.showShortToast;
import timber.log.Timber;
import androidx.room.util.CursorUtil;
import androidx.lifecycle.FlowLiveDataConversions;

public class AttendanceLogActivity extends Hilt_AttendanceLogActivity {

    /**
     * Default for ATTENDANCE_IMAGE_VALIDITY. A value of 0 minutes means a photo never expires,
     * because the expiry timer starts only for values above 0.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Folder under internal files storage that keeps the compressed photo until it expires or is
     * saved with the log; onCreate creates it when missing.
     */
    public File photoDir;
    /**
     * Cache folder the camera result is read from in onActivityResult; the whole folder is deleted
     * after each compressed copy is made.
     */
    public File dailyPhotoDir;
    public Toolbar toolbar;
    public ImageView imageView;
    public LinearLayout imageHolder;
    public Button retakeImageButton;
    public TextView locationTextView;
    public TextView currentLocationTextView;
    public ProgressBar locationProgressBar;
    public TextView timeInMinTextView;
    public TextView timeOutMinTextView;
    public TextView timeTextView;
    public TextView dateTextView;
    public Spinner timeLogSpinner;
    public Spinner deviationReasonSpinner;
    public EditText remarksEditText;
    public Button logButton;

    /**
     * Attached in onResume and detached in onPause; built with an action that restarts this
     * activity.
     */
    public CoroutineLifecycleHandler lifecycleHandler = new CoroutineLifecycleHandler(new RestartActivityAction(this));
    /**
     * Holds the latest location and is null until the first value arrives. onCreate and
     * refreshLocation replace the object with a flow-backed LiveData, so readers call getValue()
     * on the field each time rather than keeping a reference.
     */
    public LiveData<Location> itinerariesLiveData = new MutableLiveData<>();
    /**
     * Main-thread handler that runs the clock and photo-expiry runnables, so both may touch views
     * directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Name of the current photo inside photoDir, or null when there is none, it was discarded or
     * it expired. The photo rules and both submit methods test this value.
     */
    public String filename = null;
    /**
     * Read from TIME_IN_IMAGE_REQUIRED: 0 asks for no photo, 1 asks on every time in, 2 asks only
     * while no time in is counted for today.
     */
    public int timeInImage = 0;
    /**
     * Read from TIME_OUT_IMAGE_REQUIRED: 1 asks on every time out, 2 asks only when
     * isLastAttendanceOut is set and hasTimeOutToday is false.
     */
    public int timeOutImage = 0;
    public boolean isLastAttendanceOut = false;
    /**
     * Distance written with the log. It stays 0 unless geofencing mode E measured the user outside
     * the radius, in which case it holds the value from computeDistanceFromStore.
     */
    public double distance = 0d;
    /**
     * Wall-clock time in milliseconds at which the current photo expires, or null when no expiry
     * is running; set in onActivityResult and cleared by expiredCheckerRunnable.
     */
    public Long expiredInMillis = null;
    /**
     * -1 means no store is chosen; both submit methods, capturePhoto and the log checks test for
     * it.
     */
    public long storeId = -1L;
    /**
     * Record from stateStore.getPolicy. A non-null record whose getOutId is null means the user is
     * timed in, and the screen then runs the time-out flow.
     */
    public AttendanceRecord openAttendanceRecord = null;

    @Inject
    public PplusDb db;

    @Inject
    public TimeProvider timeProvider;

    @Inject
    public PreferenceStore preferences;

    @Inject
    public AttendanceRecordSource recordSource;

    @Inject
    public AttendanceStateStore stateStore;

    @Inject
    public GetItinerariesFlowUseCase itinerariesUseCase;

    /**
     * Clock that redraws the time and date once a second from timeProvider instead of the device
     * clock. It reposts itself indefinitely, so onDestroy must remove it.
     */
    public Runnable updateDateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            String currentServerTime = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The formatted text is parsed back into a Date for display; if parsing fails, the raw
            // text is shown in both views instead.
            Date time = parseDate(currentServerTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            timeTextView.setText(time != null ? formatDate(time, "hh:mm:ss aa") : currentServerTime);
            Date date = parseDate(currentServerTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateTextView.setText(date != null ? formatDate(date, "EEEE, MMMM dd, yyyy") : currentServerTime);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Ticks once a second while expiredInMillis is set. When the time has passed, it deletes the
     * photo file and clears filename but leaves the preview visible, which handleLogAttendance
     * reads as an expired photo. It reposts once more after clearing, then stops on the next tick
     * because expiredInMillis is null.
     */
    public Runnable expiredCheckerRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops without reposting whenever isImageRequired returns false, for example setting
            // 1 with no photo held.
            if (!isImageRequired()) return;
            if (expiredInMillis != null) {
                if (expiredInMillis <= System.currentTimeMillis()) {
                    if (filename != null) {
                        FileUtils.deleteRecursively(new File(photoDir, filename));
                        filename = null;
                    }
                    expiredInMillis = null;
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * An airplane-mode dialog is never shown here; the screen closes instead.
     */
    @Override
    public void setAirplaneModeDialogVisible(boolean visible) {
        if (visible) finish();
    }

    @Override
    public void checkLocationEnabled() {
        // Closes the screen when location services are off.
        if (!isLocationEnabled()) finish();
    }

    /**
     * Writes a time-in record for storeId with the server time, location, purpose, deviation
     * reason, remarks and distance. It then marks the matching itinerary entry, arms the automatic
     * time-out and hands off to sync. The confirm and radius dialog listeners call it after
     * handleLogAttendance has passed its checks; on success it finishes with RESULT_OK.
     */
    public final void submitTimeIn() {
        if (storeId == -1L) {
            showShortToast(this, getString(R.string.please_select_store_again));
            return;
        }

        Store store = db.getStoreDao().getStoreById(storeId);
        // Reliever flag copied from the store row; it is 0 when the row cannot be found.
        int reliever = store != null ? store.getIsReliever() : 0;

        // One timestamp feeds the created date, the modified date and serverTime, so all three
        // match.
        Timestamp timestamp = timeProvider.getCurrentTime();
        String createdDate = timestamp.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        String address = null;
        Double latitude = null;
        Double longitude = null;
        int isMocked = 0;

        // Address and coordinates stay null and isMocked stays 0 when no location has arrived yet.
        Location currentItineraryLiveData = itinerariesLiveData.getValue();
        if (currentItineraryLiveData != null) {
            address = currentItineraryLiveData.address;
            latitude = currentItineraryLiveData.latitude;
            longitude = currentItineraryLiveData.longitude;
            isMocked = currentItineraryLiveData.isMocked ? 1 : 0;
        }

        int deviationReasonId = 0;

        // DEVIATION_REASON setting, default 2. With 0, the placeholder item leaves the id at 0.
        // With any other value, the lookup runs on whatever the spinner shows. Code group 6 is the
        // group that fills the deviation spinner in onCreate.
        switch (db.getPreferenceStore().getInt("DEVIATION_REASON", 2)) {
            case 0:
                if (!getSelectedDeviationReason().equals(getString(R.string.select_deviation_reason))) {
                    deviationReasonId = db.getAttendanceDao().findCodeIndex(getSelectedDeviationReason(), 6);
                }
                break;
            case 1:
                deviationReasonId = db.getAttendanceDao().findCodeIndex(getSelectedDeviationReason(), 6);      // deviation reason
                break;
        }

        if (db.getPreferenceStore().getInt("DEVIATION_REASON", 2) != 0) {
            deviationReasonId = db.getAttendanceDao().findCodeIndex(getSelectedDeviationReason(), 6);
        }

        // The purpose id is looked up in code group 1, the group loadReasons(1) uses to fill the
        // time-in purpose spinner.
        app.attendance.entry.AttendanceRecord attendanceRecord = new app.attendance.entry.AttendanceRecord(
                storeId,
                db.getAttendanceDao().findCodeIndex(timeLogSpinner.getSelectedItem().toString(), 1),
                deviationReasonId,
                remarksEditText.getText().toString().trim(),
                1L,
                address,
                latitude,
                longitude,
                isMocked,
                reliever,
                createdDate,
                createdDate,
                timestamp.serverTime,
                distance,
                1,
                1
        );

        // Tests openAttendanceRecord before anything is written. If it still holds an open record,
        // nothing is inserted and the screen closes.
        if (isTimedIn()) {
            showShortToast(this, getString(R.string.you_are_already_timed_in));
            finish();
            return;
        }

        // Row id of the new time in; the photo row written by SaveAttendanceFileTask points to it.
        long attendanceInId = db.getAttendanceDao().insertRecord(attendanceRecord);
        // Stored for onResume, which looks up the latest time in of this store when the time-out
        // restriction applies.
        preferences.putLong("SELECTED_STORE_ID", storeId);

        // Itinerary entry for this store that matches the created date. Status 5 or 1 moves to 2,
        // and the modified date and new-entry flag are set before it is saved.
        Itinerary newItinerary = db.timetableDao().findEntry(storeId, createdDate);

        if (newItinerary != null && (newItinerary.getStatus() == 5 || newItinerary.getStatus() == 1)) {
            newItinerary.setStatus(2);
            newItinerary.setModifiedDate(createdDate);
            newItinerary.setNewEntry(0);
            db.timetableDao().saveEntry(newItinerary);
        }

        // Arms the automatic time-out. submitTimeOut cancels an AutoTimeOutReceiver broadcast with
        // request code 201.
        AutoTimeOutScheduler scheduler = new AutoTimeOutScheduler(this);
        scheduler.scheduleAutoTimeOut();

        // A photo record needs the table id of its log. Sync starts only after
        // SaveAttendanceFileTask has written that record, so the time-in and its file reach the
        // sync together.
        if (timeInImage == 1 || filename != null) {
            // Table id of txn_attendance_in; together with the row id it tells the photo row which
            // log it belongs to.
            long tableId = db.getDataVersionDao().getTableId("txn_attendance_in");
            new SaveAttendanceFileTask(this, db, tableId, attendanceInId, filename, timeProvider).execute();
        } else {
            SyncServiceV2.startSync(this, false);
        }

        // RESULT_OK tells the caller that a log was written.
        setResult(RESULT_OK);
        preferences.putBoolean("AUTO_TIMEOUT_TRIGGERED", Boolean.FALSE);
        finish();
    }

    /**
     * Closes the open time in. It writes an out record that recordSource builds from the open
     * record's in id, a purpose in code group 2, the remarks, the current location and the
     * distance. It then cancels the automatic time-out alarm and syncs, either directly or after
     * the photo row is saved.
     */
    public final void submitTimeOut() {
        if (storeId == -1L) {
            showShortToast(this, getString(R.string.please_select_store_again));
            return;
        }

        AttendanceRecord openRecord = this.openAttendanceRecord;
        // Without an open record there is no in id to close, so nothing is written.
        if (openRecord == null) {
            showShortToast(this, getString(R.string.something_went_wrong_please_try_again));
            return;
        }

        long timeInId = openRecord.getInId();

        // Time-out purposes come from code group 2, matching loadReasons(2) in onCreate.
        int code = db.getAttendanceDao().findCodeIndex(timeLogSpinner.getSelectedItem().toString(), 2);
        AttendanceInRecord record = recordSource.createAttendance(
                timeInId,
                code,
                remarksEditText.getText().toString(),
                itinerariesLiveData.getValue(),
                distance
        );
        // Row id of the out record, used as the entry id of the photo row.
        long attendanceOutId = db.getAttendanceDao().insertThread(record);


        Context context = this;
        AlarmManager alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);

        AutoTimeOutEntryPoint entryPoint = EntryPointAccessors.fromApplication(
                context.getApplicationContext(),
                AutoTimeOutEntryPoint.class
        );

        entryPoint.getStateStore();
        entryPoint.getSessionStore();
        entryPoint.getSettings();
        entryPoint.getPreferences();
        entryPoint.getTimeProvider();

        // cancel removes any alarm whose PendingIntent has this receiver class and request code
        // 201; extras are not part of that match, so a bare Intent is enough.
        if (alarmManager != null) {
            Intent intent = new Intent(context, AutoTimeOutReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    201,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            alarmManager.cancel(pendingIntent);
        }

        // Same hand-off as for a time in, but with the table id of txn_attendance_out.
        if (timeOutImage == 1 || filename != null) {
            long tableId = db.getDataVersionDao().getTableId("txn_attendance_out");
            new SaveAttendanceFileTask(this, db, tableId, attendanceOutId, filename, timeProvider).execute();
        } else {
            SyncServiceV2.startSync(this, false);
        }
        setResult(RESULT_OK);
        preferences.putBoolean("AUTO_TIMEOUT_TRIGGERED", Boolean.FALSE);
        finish();
    }

    /**
     * Opens the front camera with request code 200 once a store is chosen; without a store, it
     * shows a toast and opens the store picker instead. The camera gets a prefix of store id and
     * user id, so store 12 and user 34 give 12-34. The final file name comes back in
     * onActivityResult.
     */
    public final void capturePhoto() {
        if (!hasStoreSelected()) {
            changeStore();
            return;
        }

        hideKeyboard(logButton);

        String currentTime = timeProvider.getCurrentTime().formatLocal("yyyyMMddHHmmssSSS");
        // USER_ID is stored as text. The -1 default means no user id is known, and then the camera
        // is not started.
        long userId = Long.parseLong(preferences.getString("USER_ID", "-1"));
        String fileNamePrefix = null;

        if (userId == -1) {
            showShortToast(this, getString(R.string.something_went_wrong_please_login_online));
        } else {
            // This name is replaced by whatever the camera returns in onActivityResult, and it is
            // cleared if the capture is cancelled.
            filename = storeId + "-" + userId + "-" + currentTime + ".png";
            fileNamePrefix = storeId + "-" + userId;
        }

        // A null prefix means the user id was missing, so a snackbar follows the toast and the
        // camera is skipped.
        if (fileNamePrefix == null) {
            Snackbar.make(logButton, R.string.something_went_wrong, Snackbar.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, CameraActivity.class)
                    .putExtra("paramFilePrefix", fileNamePrefix)
                    .putExtra("paramDirectory", "attendance")
                    .putExtra("paramFrontCam", true);
            // The result arrives in onActivityResult under case 200.
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Reverses the disabling done at the start of handleLogAttendance and restarts the expiry
     * checker that was removed there. The branches that end without opening a submit dialog call
     * this.
     */
    public final void enableLogButton() {
        logButton.setClickable(true);
        logButton.setEnabled(true);
        logButton.setFocusable(true);
        handler.post(expiredCheckerRunnable);
    }

    /**
     * Used by geofencing mode E. Returns -2 when the store or its coordinates are missing (after a
     * toast), -1 when there is no location or no distance, 0 inside GEOFENCING_RADIUS, and
     * otherwise the distance itself. With radius 500, a distance of 320 returns 0 and 740 returns
     * 740. handleLogAttendance branches on these exact values.
     */
    public final double computeDistanceFromStore(Context context, long storeId, Location location) {
        int outsideStoreRadius = db.getPreferenceStore().getInt("GEOFENCING_RADIUS", 500);
        Store store = db.getStoreDao().getStoreById(storeId);

        Double storeLatitude = null;
        Double storeLongitude = null;

        if (store != null) {
            storeLatitude = store.getLatitude();
            storeLongitude = store.getLongitude();
        }

        if (storeLatitude == null || storeLongitude == null) {
            showShortToast(context, context.getString(R.string.store_has_no_coordinates_please_contact_supervisor));
            return -2;
        }

        if (location == null) return -1;
        Double distance = haversineDistance(location.latitude, location.longitude, storeLatitude, storeLongitude);
        if (distance == null) return -1;
        boolean withinStoreRadius = distance <= outsideStoreRadius;
        return withinStoreRadius ? 0 : distance;
    }

    /**
     * Returns the placeholder text when the spinner has no selection, so callers can compare
     * against the placeholder to mean that no reason was chosen.
     */
    public final String getSelectedDeviationReason() {
        Object object = deviationReasonSpinner.getSelectedItem();
        return object == null ? getString(R.string.select_deviation_reason) : object.toString();
    }

    /**
     * True when the attachment DAO counts no rows for the table id of txn_attendance_in between
     * the start and end of today. The day bounds come back as "MMM dd, yyyy hh:mm:ss aa" text and
     * are reformatted to the pattern this screen writes created dates in. If parsing fails, the
     * raw text is passed on instead.
     */
    public final boolean hasNoTimeInToday() {
        long currentId = db.getAttachmentDao().findIdByName("txn_attendance_in");
        String startOfDay = formatStartOfDay();
        Date start = parseDate(startOfDay, "MMM dd, yyyy hh:mm:ss aa");
        String startTime = start != null ? formatDate(start, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : startOfDay;
        String endOfDay = formatEndOfDay();
        Date end = parseDate(endOfDay, "MMM dd, yyyy hh:mm:ss aa");
        String endTime = end != null ? formatDate(end, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : endOfDay;
        int count = db.getAttachmentDao().countAttachmentsBetween(currentId, startTime, endTime);
        return count == 0;
    }

    /**
     * Same day window as hasNoTimeInToday, but over txn_attendance_out, and true only when the
     * count is exactly 1; a count of 0, or of 2 or more, gives false.
     */
    public final boolean hasTimeOutToday() {
        long currentId = db.getAttachmentDao().findIdByName("txn_attendance_out");
        String startOfDay = formatStartOfDay();
        Date start = parseDate(startOfDay, "MMM dd, yyyy hh:mm:ss aa");
        String startTime = start != null ? formatDate(start, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : startOfDay;
        String endOfDay = formatEndOfDay();
        Date end = parseDate(endOfDay, "MMM dd, yyyy hh:mm:ss aa");
        String endTime = end != null ? formatDate(end, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : endOfDay;
        int count = db.getAttachmentDao().countAttachmentsBetween(currentId, startTime, endTime);
        return count == 1;
    }

    /**
     * Returns true when the time-in photo rule is met and false when a photo is still needed. It
     * is false for setting 1 with no photo, false for setting 2 with no photo and no time in
     * counted today, and true otherwise. Under setting 2, a second time in on the same day passes
     * without a photo.
     */
    public final boolean isImageRequired() {
        if (timeInImage == 1 && filename == null) {
            return false;
        } else return timeInImage != 2 || !hasNoTimeInToday() || filename != null;
    }

    public final boolean isLocationMocked() {
        Location location = itinerariesLiveData.getValue();
        // False while no location has arrived.
        return location != null && location.isMocked;
    }

    /**
     * Shows a toast as a side effect when no store is chosen.
     */
    public final boolean hasStoreSelected() {
        if (storeId == -1L) {
            showShortToast(this, getString(R.string.select_store_first));
            return false;
        }

        return true;
    }

    public final boolean isTimedIn() {
        AttendanceRecord record = this.openAttendanceRecord;
        // Reads the field set in onCreate, which the automatic time out in onResume clears.
        return record != null && record.getOutId() == null;
    }

    /**
     * GEOFENCING Y blocks the log outside GEOFENCING_RADIUS, with a toast for missing coordinates,
     * a missing location or too great a distance. N passes, and so does any other value, including
     * E, which handleLogAttendance measures afterwards. A store row that cannot be found also
     * passes.
     */
    public final boolean isWithinGeofence(Context context, long storeId, Location location) {
        String geofencingEnabled = db.getPreferenceStore().getString("GEOFENCING", "N");
        int outsideStoreRadius = db.getPreferenceStore().getInt("GEOFENCING_RADIUS", 500);
        Store store = db.getStoreDao().getStoreById(storeId);
        if (store == null) return true;

        Double storeLatitude = store.getLatitude();
        Double storeLongitude = store.getLongitude();

        switch (geofencingEnabled.toUpperCase()) {
            case "Y":
                if (storeLatitude == null || storeLongitude == null) {
                    showShortToast(context, context.getString(R.string.store_has_no_coordinates_please_contact_supervisor));
                    return false;
                }

                if (location == null) {
                    showShortToast(context, context.getString(R.string.no_location_acquired_please_try_again));
                    return false;
                }
                Double distance = haversineDistance(location.latitude, location.longitude, storeLatitude, storeLongitude);
                // A null distance counts as outside the radius.
                boolean withinStoreRadius = distance != null && distance <= outsideStoreRadius;

                if (!withinStoreRadius) {
                    // The toast wording depends on whether this is a time out or a time in.
                    if (isTimedIn()) {
                        showShortToast(context, String.format(Locale.getDefault(), context.getString(R.string.format_please_time_out_within_m_from_store), outsideStoreRadius));
                    } else {
                        showShortToast(context, String.format(Locale.getDefault(), context.getString(R.string.format_please_time_in_within_m_from_store), outsideStoreRadius));
                    }
                }

                return withinStoreRadius;
            case "N":
                return true;
        }

        return true;
    }

    /**
     * Called when the automatic time-out dialog is confirmed.
     *
     * @param dialog dialog that called us
     * @param which  button pressed
     */
    public void onAutoTimeOutConfirmed(DialogInterface dialog, int which) {
        // Syncs the automatic time out that was just written, then calls the base back handling
        // directly, which skips this class's pending-changes dialog.
        SyncServiceV2.startSync(this, false);
        super.onBackPressed();
    }

    /**
     * Handles the log button. It first disables the button and stops the expiry checker, so a
     * second tap is ignored and the photo is not deleted while the checks run. When the user is
     * timed in it runs the time-out checks, otherwise the time-in checks. A failing check
     * re-enables the button, and success ends in a confirm or radius dialog.
     */
    public void handleLogAttendance() {
        logButton.setClickable(false);
        logButton.setEnabled(false);
        logButton.setFocusable(false);
        handler.removeCallbacks(expiredCheckerRunnable);

        // Read once here: Y and N are handled inside isWithinGeofence, and E by the distance
        // branches below.
        String geofencingEnabled = db.getPreferenceStore().getString("GEOFENCING", "N");

        if (isTimedIn()) {
            if (!isWithinGeofence(this, storeId, itinerariesLiveData.getValue())) {
                Timber.d("User outside store radius", new Object[0]);
                enableLogButton();
            } else {
                boolean canProceed;
                // Setting 1 with no photo. A visible preview with no file means
                // expiredCheckerRunnable has cleared it, which leads to the expired dialog instead
                // of the plain toast.
                if (timeOutImage == 1 && filename == null) {
                    boolean expiredImage = (filename == null && imageView.getVisibility() == View.VISIBLE);
                    if (expiredImage) {
                        showPhotoExpiredDialog();
                    } else {
                        showShortToast(this, getString(R.string.image_required));
                    }
                    canProceed = false;
                } else if (timeOutImage != 2 || !isLastAttendanceOut || hasTimeOutToday() || filename != null) {
                    canProceed = true;
                } else {
                    showShortToast(this, getString(R.string.image_required));
                    canProceed = false;
                }

                if (canProceed) {
                    // Mode E lets the user log outside the radius after a warning. The measured
                    // distance stays in the field and is written with the record.
                    if (geofencingEnabled.toUpperCase().equals("E")) {
                        distance = computeDistanceFromStore(this, storeId, itinerariesLiveData.getValue());

                        // -2 means the store has no coordinates. The log cannot go on, so the
                        // button is re-enabled after the dialog is shown.
                        if (distance == -2.0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setCancelable(false);
                            builder.setMessage(getString(R.string.store_deactivated_please_contact_your_supervisor));
                            builder.setPositiveButton(android.R.string.ok, NoOpDialogListener.INSTANCE);
                            showDialogSafely(this, builder.create());
                            enableLogButton();
                        } else if (distance == -1.0) {
                            showRadiusAlert(getString(R.string.alert_break_title), getString(R.string.no_location_acquired_time_out));
                            enableLogButton();
                        } else if (distance != 0.0) {
                            final int outsideStoreRadius = db.getPreferenceStore().getInt("GEOFENCING_RADIUS", 500);
                            showRadiusAlert(
                                    getString(R.string.alert_break_title),
                                    String.format(getString(R.string.outside_store_radius_time_out), distance, outsideStoreRadius)
                            );
                        } else {
                            showConfirmDialog(
                                    getString(R.string.alert_timeout_confirmation_title),
                                    getString(R.string.alert_attendance_confirmation_body)
                            );
                        }
                    } else {
                        showConfirmDialog(
                                getString(R.string.alert_timeout_confirmation_title),
                                getString(R.string.alert_attendance_confirmation_body)
                        );
                    }
                } else {
                    enableLogButton();
                }
            }
        } else {
            // The time-in checks run in this order: store, expired photo, photo rule, deviation
            // reason for a locked store, then geofence. The first check that fails stops the log.
            if (!hasStoreSelected()) {
                // Request 101 makes onActivityResult select the returned store and run these
                // checks again.
                Intent intent = new Intent(this, SelectStoreActivity.class);
                startActivityForResult(intent, 101);
                enableLogButton();
            } else if (filename == null && imageView.getVisibility() == View.VISIBLE) {
                enableLogButton();
                showPhotoExpiredDialog();
            } else if (!isImageRequired()) {
                enableLogButton();
                showShortToast(this, getString(R.string.image_required));
            } else if (stateStore.isEnabled() && stateStore.isLocked(storeId) && getSelectedDeviationReason().equals(getString(R.string.select_deviation_reason))) {
                enableLogButton();
                showShortToast(this, getString(R.string.deviation_reason_required));
            } else if (!isWithinGeofence(this, storeId, itinerariesLiveData.getValue())) {
                Timber.d("User outside store radius", new Object[0]);
                enableLogButton();
            } else {
                if (geofencingEnabled.toUpperCase().equals("E")) {
                    distance = computeDistanceFromStore(this, storeId, itinerariesLiveData.getValue());

                    // For -2, computeDistanceFromStore has already shown a toast, so only the
                    // button is re-enabled.
                    if (distance == -2.0) {
                        enableLogButton();
                    } else if (distance == -1.0) {
                        showRadiusAlert(getString(R.string.alert_break_title), getString(R.string.no_location_acquired_time_in));
                        enableLogButton();
                    } else if (distance != 0.0) {
                        final int outsideStoreRadius = db.getPreferenceStore().getInt("GEOFENCING_RADIUS", 500);
                        showRadiusAlert(
                                getString(R.string.alert_break_title),
                                String.format(getString(R.string.outside_store_radius_time_in), distance, outsideStoreRadius)
                        );
                    } else {
                        showConfirmDialog(
                                getString(R.string.alert_timein_confirmation_title),
                                getString(R.string.alert_attendance_confirmation_body)
                        );
                    }
                } else {
                    showConfirmDialog(
                            getString(R.string.alert_timein_confirmation_title),
                            getString(R.string.alert_attendance_confirmation_body)
                    );
                }
            }
        }
    }

    /**
     * Replaces the location source with a fresh flow from the use case. Observers on the old
     * LiveData are removed first, so only the new one feeds AttendanceStatusObserver.
     */
    public final void refreshLocation() {
        locationProgressBar.setVisibility(View.VISIBLE);
        itinerariesLiveData.removeObservers(this);
        itinerariesLiveData = FlowLiveDataConversions.asLiveData(itinerariesUseCase.getItineraries());
        itinerariesLiveData.observe(this, new AttendanceStatusObserver(this));
    }

    /**
     * Sets storeId even when the row is missing; the label then falls back to the store prompt.
     * The deviation spinner is shown only for a locked store while the user is not timed in, so
     * the result depends on openAttendanceRecord at the moment of the call.
     */
    public final void selectStore(long id) {
        storeId = id;
        Store store = db.getStoreDao().getStoreById(id);
        if (store == null) {
            locationTextView.setText(R.string.tap_here_to_select_store);
        } else {

            locationTextView.setText(store.getName());

            if (stateStore.isLocked(id) && !isTimedIn()) {
                deviationReasonSpinner.setVisibility(View.VISIBLE);
            } else {
                deviationReasonSpinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the purpose spinner with the placeholder followed by the code names of the given
     * group: 1 for time in, 2 for time out. onBackPressed compares against that placeholder.
     */
    public final void loadReasons(int attendanceType) {
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(getString(R.string.select_purpose));

        int type = attendanceType;
        switch (attendanceType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
        }
        spinnerArray.addAll(db.getAttendanceDao().getNamesForType(type));
        ArrayAdapter<String> timeLogReasonAdapter =
                new ArrayAdapter<>(this, R.layout.spinner_default, spinnerArray);
        timeLogReasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        timeLogSpinner.setAdapter(timeLogReasonAdapter);
    }

    /**
     * Last yes/cancel step before a submit. The dialog is not cancelable, so it closes only
     * through one of its buttons.
     */
    public final void showConfirmDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.yes), new AttendanceSubmitDialogListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new AttendanceRefreshDialogListener(this));
        builder.setCancelable(false);
        showDialogSafely(this, builder.create());
    }

    /**
     * Warning shown in mode E when the user is outside the radius or has no location. It is not
     * cancelable, so one of its two listeners handles the answer.
     */
    public final void showRadiusAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.yes), new AttendanceSubmitSimpleDialogListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new ButtonEnableDialogListener(this));
        builder.setCancelable(false);
        showDialogSafely(this, builder.create());
    }

    /**
     * Shown when the preview is still visible but expiredCheckerRunnable has already cleared
     * filename.
     */
    public final void showPhotoExpiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Photo expired");
        builder.setMessage(R.string.photo_has_expired);
        builder.setPositiveButton(R.string.ok, new ExpiredPhotoDialogListener(this));
        showDialogSafely(this, builder.create());
    }

    /**
     * Handles three requests: 100 is the store picker opened from changeStore, 101 is the store
     * picker opened from handleLogAttendance (which also reruns the log checks), and 200 is the
     * camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    selectStore(data.getLongExtra("store", -1L));
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    selectStore(data.getLongExtra("store", -1L));
                    handleLogAttendance();
                }
                break;
            case 200:
                // The old expiry timer stops before the result is read, whatever the result turns
                // out to be.
                handler.removeCallbacks(expiredCheckerRunnable);
                if (resultCode == RESULT_OK && data != null) {
                    filename = data.getStringExtra("resultFilename");
                    if (filename == null) return;
                    try {
                        // ATTENDANCE_IMAGE_MAX_FILE_SIZE is in KB, so the default of 200 gives a
                        // 204800-byte limit.
                        int maxKB = db.getPreferenceStore().getInt("ATTENDANCE_IMAGE_MAX_FILE_SIZE", 200);
                        File compressed = new File(dailyPhotoDir, filename);
                        compressed = FileUtils.compressImage(this, compressed, maxKB * 1024);
                        FileUtils.copyFile(compressed, new File(photoDir, filename));
                        // The whole cache folder is removed once the copy is in photoDir.
                        FileUtils.deleteRecursively(dailyPhotoDir);

                        Glide.with(imageView)
                                .load(compressed)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(this, 16))))
                                .into(imageView);
                    } catch (IOException e) {
                        // On failure, the preview views stay as they were and a snackbar asks the
                        // user to try again.
                        Timber.e(e);
                        Snackbar.make(logButton, R.string.photo_capture_error_please_try_again, Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    imageView.setVisibility(View.VISIBLE);
                    imageHolder.setVisibility(View.INVISIBLE);
                    retakeImageButton.setVisibility(View.VISIBLE);
                    // Validity is in minutes. For example, 5 gives expiredInMillis = now + 300000,
                    // and the checker starts one second later.
                    int imageValidityMin = db.getPreferenceStore().getInt("ATTENDANCE_IMAGE_VALIDITY", DEFAULT_VALUE);
                    if (imageValidityMin > 0) {
                        int durationInMillis = 60 * 1000;
                        expiredInMillis = System.currentTimeMillis() + (imageValidityMin * durationInMillis);
                        handler.postDelayed(expiredCheckerRunnable, 1000);
                        showShortToast(this, String.format(getString(R.string.photo_validity_message), "" + imageValidityMin));
                    }
                } else {
                    // A cancelled or failed capture drops the photo and shows the add-photo frame
                    // again.
                    filename = null;
                    imageHolder.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    retakeImageButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving when anything is filled in; a store chosen automatically in onCreate
        // also counts. Yes calls the base back handling, and the neutral button only closes the
        // dialog.
        boolean hasPendingChanges = storeId != -1L
                || filename != null
                || remarksEditText.getText().length() > 0
                || !timeLogSpinner.getSelectedItem().toString().equals(getString(R.string.select_purpose))
                || !getSelectedDeviationReason().equals(getString(R.string.select_deviation_reason));

        if (hasPendingChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_dismiss_confirmation_title);
            builder.setMessage(R.string.alert_dismiss_confirmation_body);
            builder.setPositiveButton(getString(R.string.yes),
                    (DialogInterface dialog, int which) -> AttendanceLogActivity.super.onBackPressed());
            builder.setNeutralButton(getString(android.R.string.no),
                    null);
            showDialogSafely(this, builder.create());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_log);

        toolbar = (Toolbar) findViewById(R.id.toolbarAttendanceLog);

        // Views
        imageView = (ImageView) findViewById(R.id.ivPhotoResult);
        imageHolder = (LinearLayout) findViewById(R.id.llAddPhotoPlaceHolder);
        retakeImageButton = (Button) findViewById(R.id.bRetakePhoto);
        locationTextView = (TextView) findViewById(R.id.tvStoreName);
        currentLocationTextView = findViewById(R.id.tvCurrentLocation);
        locationProgressBar = findViewById(R.id.prgLocationRefresh);
        timeInMinTextView = findViewById(R.id.tvSchedule);
        timeOutMinTextView = findViewById(R.id.tvDayOff);
        timeTextView = findViewById(R.id.tvCurrentTime);
        dateTextView = findViewById(R.id.tvCurrentDate);
        timeLogSpinner = findViewById(R.id.spReasonSelection);
        deviationReasonSpinner = findViewById(R.id.spDeviationSelection);
        remarksEditText = findViewById(R.id.etComments);
        logButton = findViewById(R.id.bLogAttendance);

        // Attach listeners
        locationTextView.setOnClickListener(new AttendanceRefreshClickListener(this));
        imageHolder.setOnClickListener(new AttendanceReloadClickListener(this));
        retakeImageButton.setOnClickListener(new AttendanceRetryClickListener(this));
        imageView.setOnClickListener(new ViewPhotoClickListener(this));
        logButton.setOnClickListener(new AttendanceFilterClickListener(this));

        // A VmPolicy built with no detections replaces any VM policy that was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Set by the caller; it is used only by the time-out photo rule under setting 2.
        isLastAttendanceOut = getIntent().getBooleanExtra("isLastAttendanceOut", false);

        timeInImage = db.getPreferenceStore().getInt("TIME_IN_IMAGE_REQUIRED", 0);
        timeOutImage = db.getPreferenceStore().getInt("TIME_OUT_IMAGE_REQUIRED", 0);

        // Kept photos live under internal files storage, and camera results under the cache
        // folder; both folders are created here when missing.
        photoDir = new File(getFilesDir(), "attendance");
        if (!photoDir.exists()) photoDir.mkdirs();

        dailyPhotoDir = new File(getCacheDir(), "attendance");
        if (!dailyPhotoDir.exists()) dailyPhotoDir.mkdirs();

        // storeId is still -1 at this point, so the deviation spinner is hidden; selectStore shows
        // it again where that applies.
        if (storeId != -1L) {
            if (!stateStore.isLocked(storeId) || isTimedIn()) {
                deviationReasonSpinner.setVisibility(View.GONE);
            }
        } else {
            deviationReasonSpinner.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Starts the clock; onDestroy removes it.
        handler.post(updateDateTimeRunnable);

        // An open time in brings back its store as the selected one. openAttendanceRecord is not
        // set yet, so selectStore sees the user as not timed in, and the time-out branch below
        // hides the spinner afterwards.
        AttendanceRecord policy = stateStore.getPolicy(null, false);
        if (policy != null && policy.getOutId() == null) {
            selectStore(policy.getStoreId());
        } else {
            locationTextView.setText(R.string.tap_here_to_select_store);
        }

        // Shows the default shift as start - end, where the end adds getWorkHours() as seconds.
        // For example, 08:00:00 with 32400 gives 08:00 AM - 05:00 PM.
        ScheduleTemplate schedule = db.scheduleDao().getDefaultShift();
        if (schedule == null) {
            timeInMinTextView.setText(R.string.no_schedule);
        } else {
            String scheduleStartTime = schedule.getStartTime();
            Date startDate = parseDate(scheduleStartTime, "HH:mm:ss");
            if (startDate != null) {
                scheduleStartTime = formatDate(startDate, "hh:mm aa");
            }
            String scheduleEndTime = addToTimestampWithFormat(scheduleStartTime, "hh:mm aa", "hh:mm aa", Calendar.SECOND, schedule.getWorkHours());
            String full = scheduleStartTime.concat(" - ").concat(scheduleEndTime);
            timeInMinTextView.setText(full);
        }

        // Day off
        String today = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd");
        // Next day off from today onward. When it is today, the schedule line is hidden and the
        // day-off line says so; otherwise the line shows the next date.
        String dayOffDate = db.getDayOffDao().findNextDayOffs(today);
        if (dayOffDate == null) {
            timeOutMinTextView.setVisibility(View.GONE);
        } else {
            if (dayOffDate.equals(today)) {
                timeInMinTextView.setVisibility(View.GONE);
                timeOutMinTextView.setVisibility(View.VISIBLE);
                String dayOffDesc = String.format(getString(R.string.format_day_off), getString(R.string.today));
                timeOutMinTextView.setText(dayOffDesc);
            } else {
                timeOutMinTextView.setVisibility(View.VISIBLE);
                Date dayOff = parseDate(dayOffDate, "yyyy-MM-dd");
                String dayOffDesc = String.format(getString(R.string.format_next_day_off), dayOff != null ? formatDate(dayOff, "EEEE, MMM dd") : dayOffDate);
                timeOutMinTextView.setText(dayOffDesc);
            }
        }

        locationProgressBar.setVisibility(View.VISIBLE);
        // Same subscription as refreshLocation, but no observers need removing yet.
        itinerariesLiveData = FlowLiveDataConversions.asLiveData(itinerariesUseCase.getItineraries());
        itinerariesLiveData.observe(this, new AttendanceStatusObserver(this));

        // Read after selectStore has run; isTimedIn, submitTimeOut and onResume use this value.
        openAttendanceRecord = stateStore.getPolicy(null, false);

        // Pending time out
        if (openAttendanceRecord != null && openAttendanceRecord.getOutId() == null) {
            boolean p2i = isLastAttendanceOut;

            setTitle(getString(R.string.time_out));

            // Under setting 2, the photo frame is hidden unless this is a last time out and
            // hasTimeOutToday is false, the same rule handleLogAttendance applies.
            if (timeOutImage == 2 && (hasTimeOutToday() || !p2i)) {
                imageHolder.setVisibility(View.GONE);
            }

            loadReasons(2);
            deviationReasonSpinner.setVisibility(View.GONE);

            if (logButton != null) {
                logButton.setText(getString(R.string.time_out));
            }
        } else {
            boolean hasNoTimeInToday = hasNoTimeInToday();
            setTitle(getString(R.string.time_in));

            // Under setting 2, the photo frame is hidden once a time in is counted for today.
            if (timeInImage == 2 && !hasNoTimeInToday) {
                imageHolder.setVisibility(View.GONE);
            }

            loadReasons(1);

            List<String> spinnerArray = new ArrayList<>();
            spinnerArray.add(getString(R.string.select_deviation_reason));
            // Deviation reasons come from code group 6, the same group submitTimeIn looks the
            // chosen reason up in.
            spinnerArray.addAll(db.getAttendanceDao().getNamesForType(6));
            ArrayAdapter<String> deviationReasonAdapter = new ArrayAdapter<>(this, R.layout.spinner_default, spinnerArray);
            deviationReasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
            deviationReasonSpinner.setAdapter(deviationReasonAdapter);

            if (logButton != null) {
                logButton.setText(getString(R.string.time_in));
            }

            // Auto select store if only one available
            List<Store> stores = db.getStoreDao().getActiveStores();
            // A store chosen this way also makes onBackPressed ask before leaving.
            if (stores.size() == 1 && stores.get(0) != null) {
                selectStore(stores.get(0).getId());
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the refresh-location action that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.refresh_location, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        // Both runnables repost themselves, so they keep running against the destroyed views
        // unless removed here.
        handler.removeCallbacks(updateDateTimeRunnable);
        handler.removeCallbacks(expiredCheckerRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh_location) {
            refreshLocation();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHandler.detach(this);
    }

    /**
     * When the user is timed in and TIME_OUT_RESTRICTION is nonzero, decides whether to write an
     * automatic time out. Each break restrictionCheck leaves skipAutoTimeOut true: the time in
     * falls on the next day-off date, there is no default shift, or the deadline has not passed.
     * No latest time in for SELECTED_STORE_ID also leaves it true. If the requirement checker
     * returns false, the time out is written without a deadline check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isTimedIn()) {
            // Read through AppUtils instead of the injected fields; a value of 0 turns the whole
            // check off.
            int restriction = AppUtils.getPplusDb(this).getPreferenceStore().getInt("TIME_OUT_RESTRICTION", 0);
            boolean skipAutoTimeOut = true;
            restrictionCheck:
            {
                if (restriction != 0) {
                    long selectedStoreId = AppUtils.getPreferences(this).getLong("SELECTED_STORE_ID", -1L);
                    app.attendance.entry.AttendanceRecord lastTimeIn = AppUtils.getPplusDb(this).getAttendanceDao().getLatestByStoreId(selectedStoreId);
                    if (lastTimeIn != null) {
                        String dayOff = AppUtils.getPplusDb(this).getDayOffDao().findNextDayOffs(
                                AppUtils.getTimeProvider(this).getCurrentTime().formatLocal("yyyy-MM-dd"));
                        if (dayOff != null) {
                            String timeInDate = lastTimeIn.getCreatedDate();
                            Date parsedTimeIn = parseDate(timeInDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            // Compared on the yyyy-MM-dd part of the time-in date, or on the raw
                            // text when parsing fails.
                            if (dayOff.equals(parsedTimeIn != null ? formatDate(parsedTimeIn, "yyyy-MM-dd") : timeInDate)) {
                                break restrictionCheck;
                            }
                        }

                        // Latest time in id
                        AttendanceDaoImpl attendanceDao = (AttendanceDaoImpl) AppUtils.getPplusDb(this).getAttendanceDao();
                        // Highest id in txn_attendance_in, or 0 when the table is empty.
                        RoomSQLiteQuery lastIdQuery = RoomSQLiteQuery.acquire("SELECT id FROM txn_attendance_in ORDER BY id DESC LIMIT 1", 0);
                        // Room's check that this thread is not inside a suspending transaction
                        // before the raw queries run here on the main thread.
                        attendanceDao.db.assertNotSuspendingTransaction();
                        Cursor lastIdCursor = DBUtil.query(attendanceDao.db, lastIdQuery, false, null);
                        long lastAttendanceInId;
                        try {
                            if (lastIdCursor.moveToFirst()) {
                                lastAttendanceInId = lastIdCursor.getLong(0);
                            } else {
                                lastAttendanceInId = 0L;
                            }
                        } finally {
                            // The cursor and the query object are released even when reading
                            // throws.
                            lastIdCursor.close();
                            lastIdQuery.release();
                        }

                        ActivityRepository repository = EntryPointAccessors.fromApplication(
                                getApplicationContext(), RequirementEntryPoint.class).getActivityRepository();
                        RequirementChecker checker = EntryPointAccessors.fromApplication(
                                getApplicationContext(), RequirementEntryPoint.class).getRequirementChecker();
                        // The repository supplies the requirements and the already-filtered items
                        // for that time-in id.
                        List<ActivitySummary> requirements = repository.getRequirements(lastAttendanceInId);
                        List submittedItems = repository.getFilteredActivityItems(lastAttendanceInId);

                        // Activity items logged at the same store on the same day as the latest time in
                        ActivityItemDaoImpl activityItemDao = (ActivityItemDaoImpl) AppUtils.getPplusDb(this).getActivityItemDao();
                        // Selects items whose time in falls on the same date and at the same store
                        // as that latest time in, with status above 0. Items logged under an
                        // earlier time in on the same day therefore count as well.
                        RoomSQLiteQuery itemsQuery = RoomSQLiteQuery.acquire("\n        SELECT * FROM txn_activity_item \n        WHERE attendance_in_id IN (\n            SELECT att.id FROM txn_attendance_in att\n            JOIN txn_attendance_in curr_att ON curr_att.id = ?\n            WHERE DATE(att.created_date) = DATE(curr_att.created_date)\n            AND att.store_id = curr_att.store_id\n        )\n        AND status > 0;\n    ",
                                1);
                        itemsQuery.bindLong(1, lastAttendanceInId);
                        activityItemDao.database.assertNotSuspendingTransaction();
                        Cursor itemsCursor = DBUtil.query(activityItemDao.database, itemsQuery, false, null);
                        List<AttendanceIn> activityItems;
                        try {
                            int idIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "id");
                            int hostIdIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "host_id");
                            int attendanceInIdIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "attendance_in_id");
                            int activityIdIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "activity_id");
                            int contactsIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "contacts");
                            int remarksIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "remarks");
                            int singleSelectIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "single_select_answer");
                            int multiSelectIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "multi_select_answers");
                            int numericIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "numeric_answer");
                            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "latitude");
                            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "longitude");
                            int locationIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "location");
                            int statusIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "status");
                            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "created_date");
                            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "modified_date");
                            int newEntryIndex = CursorUtil.getColumnIndexOrThrow(itemsCursor, "new_entry");
                            // Each row maps column by column to an AttendanceIn item.
                            activityItems = new ArrayList<>(itemsCursor.getCount());
                            while (itemsCursor.moveToNext()) {
                                AttendanceIn item = new AttendanceIn();
                                item.setId(itemsCursor.getLong(idIndex));
                                item.setHostId(itemsCursor.getLong(hostIdIndex));
                                item.setAttendanceInId(itemsCursor.getLong(attendanceInIdIndex));
                                item.setActivityId(itemsCursor.getLong(activityIdIndex));
                                item.setContacts(itemsCursor.getString(contactsIndex));
                                item.setRemarks(itemsCursor.getString(remarksIndex));
                                // Nullable numeric columns become null rather than 0.
                                item.setSingleSelectAnswer(itemsCursor.isNull(singleSelectIndex) ? null : Integer.valueOf(itemsCursor.getInt(singleSelectIndex)));
                                item.setMultiSelectAnswers(itemsCursor.getString(multiSelectIndex));
                                item.setNumericAnswer(itemsCursor.isNull(numericIndex) ? null : Double.valueOf(itemsCursor.getDouble(numericIndex)));
                                item.setLatitude(itemsCursor.isNull(latitudeIndex) ? null : Double.valueOf(itemsCursor.getDouble(latitudeIndex)));
                                item.setLongitude(itemsCursor.isNull(longitudeIndex) ? null : Double.valueOf(itemsCursor.getDouble(longitudeIndex)));
                                item.setLocation(itemsCursor.getString(locationIndex));
                                item.setStatus(itemsCursor.getInt(statusIndex));
                                item.setCreatedDate(itemsCursor.getString(createdDateIndex));
                                item.setModifiedDate(itemsCursor.getString(modifiedDateIndex));
                                item.setNewEntry(itemsCursor.getInt(newEntryIndex));
                                activityItems.add(item);
                            }
                        } finally {
                            itemsCursor.close();
                            itemsQuery.release();
                        }

                        // CollectionsKt.plus returns a new list holding the repository items
                        // followed by the items read above.
                        if (checker.isRequirementMet(requirements, CollectionsKt.plus(submittedItems, activityItems))) {
                            ScheduleTemplate schedule = AppUtils.getPplusDb(this).scheduleDao().getDefaultShift();
                            if (schedule == null) {
                                break restrictionCheck;
                            }
                            // The deadline is the time-in's date at the shift start, plus the work
                            // hours as seconds, plus TIME_OUT_RESTRICTION_GRACE_PERIOD minutes.
                            // For example, 08:00:00, 32400 seconds and 30 minutes give 17:30:00 on
                            // that day.
                            String timeInDate = lastTimeIn.getCreatedDate();
                            Date parsedTimeIn = parseDate(timeInDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            // End of shift plus the grace period
                            String deadline = addToTimestampWithFormat(
                                    addToTimestampWithFormat((parsedTimeIn != null ? formatDate(parsedTimeIn, "yyyy-MM-dd") : timeInDate)
                                                    .concat(" ").concat(schedule.getStartTime()),
                                            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", Calendar.SECOND, schedule.getWorkHours()),
                                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", Calendar.MINUTE,
                                    AppUtils.getPplusDb(this).getPreferenceStore().getInt("TIME_OUT_RESTRICTION_GRACE_PERIOD", 0));
                            Timber.d(deadline, new Object[0]);
                            // Plain string comparison works here because both sides are
                            // zero-padded yyyy-MM-dd HH:mm:ss text, ordered from year down to
                            // second.
                            if (AppUtils.getTimeProvider(this).getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss").compareTo(deadline) < 0) {
                                break restrictionCheck;
                            }
                        }
                        // Reached when the requirement check returns false or the deadline has
                        // passed.
                        skipAutoTimeOut = false;
                    }
                }
            }

            if (!skipAutoTimeOut) {
                AttendanceRecord openRecord = this.openAttendanceRecord;
                if (openRecord != null) {
                    long timeInId = openRecord.getInId();
                    Timestamp timestamp = timeProvider.getCurrentTime();

                    String address = null;
                    Double latitude = null;
                    Double longitude = null;
                    int isMocked = 0;

                    Location location = itinerariesLiveData.getValue();
                    if (location != null) {
                        address = location.address;
                        latitude = location.latitude;
                        longitude = location.longitude;
                        isMocked = location.isMocked ? 1 : 0;
                    }

                    // The out record is built here with this screen's storeId and the open
                    // record's in id; remarks are empty and the distance is 0.
                    AttendanceInRecord autoTimeOut = new AttendanceInRecord(
                            storeId,
                            timeInId,
                            db.getAttendanceDao().getCount(),
                            "",
                            address,
                            latitude,
                            longitude,
                            isMocked,
                            0,
                            timestamp.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                            timestamp.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                            timestamp.serverTime,
                            0.0,
                            1
                    );
                    db.getAttendanceDao().insertThread(autoTimeOut);
                    // Clearing the field makes isTimedIn false, so later checks on this screen
                    // treat the user as not timed in.
                    this.openAttendanceRecord = null;

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.you_have_been_automatically_timed_out);
                    // The dialog is not cancelable and has a single button, which syncs and leaves
                    // the screen.
                    builder.setPositiveButton(android.R.string.ok, this::onAutoTimeOutConfirmed);
                    showDialogSafely(this, builder.create());
                }
            }
        }
        // Attached on every resume, timed in or not, to pair with the detach in onPause.
        lifecycleHandler.attach(this);
    }

    /**
     * Mock-location warning for the time-in flow; the time-out version below differs only in its
     * two listeners.
     */
    public final void showMockLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.mock_location_detected));
        builder.setMessage(getString(R.string.disable_mock_location_rationale));
        builder.setNegativeButton(android.R.string.cancel, new AttendanceConfirmDialogListener(this));
        builder.setPositiveButton(R.string.proceed, new AttendanceExitDialogListener(this));
        showDialogSafely(this, builder.create());
    }

    public final void showMockLocationDialogForTimeOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.mock_location_detected));
        builder.setMessage(getString(R.string.disable_mock_location_rationale));
        builder.setNegativeButton(android.R.string.cancel, new AttendanceCancelDialogListener(this));
        builder.setPositiveButton(R.string.proceed, new AttendanceUpdateDialogListener(this));
        showDialogSafely(this, builder.create());
    }

    /**
     * Opens the store picker with request 100 only when active stores exist and the user is not
     * timed in. A timed-in user gets an error toast, and with no active stores nothing happens.
     */
    public void changeStore() {
        int activeStoreSize = db.getStoreDao().getActiveStores().size();

        if (activeStoreSize > 0) {
            if (isTimedIn()) {
                showShortToast(this, getString(R.string.changing_store_error));
            } else {
                Intent intent = new Intent(this, SelectStoreActivity.class);
                startActivityForResult(intent, 100);
            }
        }
    }

    /*
     * What the dialog and click listeners of this screen call (app.attendance.listener): the log
     * button, the photo frame and the answers of the confirm, radius and mock-location dialogs.
     */

    /** The log button: runs the checks before a time in or time out. */
    public final void openFilter() {
        handleLogAttendance();
    }

    /** The photo frame and the retake button: takes the photo again. */
    public final void retry() {
        capturePhoto();
    }

    /** Whether the settings ask for a photo on this log (time out when timed in, else time in). */
    public final boolean isPhotoRequired() {
        // Any nonzero setting counts, including 2, whether or not today's counts would ask for a
        // photo.
        return isTimedIn() ? timeOutImage != 0 : timeInImage != 0;
    }

    /**
     * Any photo travels through filename, so the with-photo variants run the same submit as the
     * plain ones.
     */
    public final void timeIn() {
        submitTimeIn();
    }

    public final void timeInWithPhoto() {
        submitTimeIn();
    }

    public final void timeOut() {
        submitTimeOut();
    }

    public final void timeOutWithPhoto() {
        submitTimeOut();
    }

    /** Makes the log button usable again after a dialog was answered without logging. */
    public final void refresh() {
        enableLogButton();
    }

    /** Drops the photo taken for this log; the frame asks for a new one. */
    public final void discardPhoto() {
        // Only the name is dropped; the file in photoDir is not deleted here.
        filename = null;
        imageHolder.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        retakeImageButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes the photo row for a saved log on a background thread, then starts sync on the main
     * thread, so the log and its photo row reach the sync together.
     */
    public static class SaveAttendanceFileTask extends AsyncTask<Void, Void, Void> {

        public Context context;
        public long tableId;
        public long entryId;
        public String filename;
        public TimeProvider timeProvider;
        public PplusDb db;

        public SaveAttendanceFileTask(Context context, PplusDb db, long tableId, long entryId, String filename, TimeProvider timeProvider) {
            // Keeps only the application context, because the activity calls finish right after
            // execute and the task runs on after it.
            this.context = context.getApplicationContext();
            this.tableId = tableId;
            this.entryId = entryId;
            this.filename = filename;
            this.timeProvider = timeProvider;
            this.db = db;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The photo row gets its own timestamp, taken when the task runs rather than when the
            // log was written.
            String createdDate = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            // Create image record entries
            AttendanceFile attendanceFile = new AttendanceFile(
                    0L,
                    tableId,
                    entryId,
                    "",
                    entryId,
                    filename,
                    filename,
                    1,
                    1,
                    createdDate,
                    createdDate,
                    1
            );
            db.getAttendanceDao().saveRecordRange(attendanceFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs only after doInBackground has returned, so the photo row exists when the sync
            // starts.
            SyncServiceV2.startSync(context, false);
        }
    }

}
