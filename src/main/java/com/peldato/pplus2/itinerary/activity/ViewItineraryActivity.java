/*
 * Shows the details of one itinerary, or of a store visit made without one, together with the
 * attendance and overtime times recorded for that store and day. onCreate reads the launch extras
 * and loads two break summaries, one for each flag value, keyed by store id and created date. It
 * binds the views, wires the edit and cancel listeners, and shows or hides the edit button from
 * the user's update permission. onResume then fills the views from those fields, either from the
 * store row alone or from the itinerary row, and then fills the time-in and overtime sections.
 * Each later step can only hide buttons that an earlier step showed.
 */
package com.peldato.pplus2.itinerary.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.attendance.dao.StoreDao;
import app.attendance.dao.UserMatrixDaoImpl;
import app.attendance.entry.AttendanceInRecord;
import app.attendance.entry.AttendanceRecord;
import app.attendance.entry.Itinerary;
import app.attendance.entry.Store;
import app.port.TimeProvider;
import app.itinerary.listeners.CancelRemarksDialogListener;
import app.itinerary.listeners.EditItineraryClickListener;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.view.DetailView;

import dagger.hilt.android.AndroidEntryPoint;

import androidx.room.util.CursorUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import app.util.helpers.AppUtils;

@AndroidEntryPoint(AppCompatActivity.class)
public class ViewItineraryActivity extends Hilt_ViewItineraryActivity {

    /**
     * Both ids come from the launch extras. itineraryId stays 0 when the extra is absent, which
     * sends onResume down the store-only path.
     */
    public long itineraryId, storeId;
    /**
     * Date string passed through unchanged as the lookup key for both break summaries loaded in
     * onCreate.
     */
    public String createdDate;
    /**
     * Break summary fetched with flag false. It fills the time-in section, and a null value hides
     * that section.
     */
    public app.timekeeping.model.AttendanceRecord timeInRecord;
    /**
     * Break summary fetched with flag true. Despite the field name, it fills the overtime section,
     * not the time-out views.
     */
    public app.timekeeping.model.AttendanceRecord timeOutRecord;
    public DetailView startDateView, cancelStatusView, cancelRemarksView, storeView, agendaView, remarksView, timeOutRemarksView, timeInRemarksView;
    public Button editButton, cancelButton;
    public DetailView timeInView, timeOutView, durationView;
    public TextView timeOutLabel;
    public LinearLayout attendanceDetailsLayout;
    public DetailView overtimeInRemarksView, overtimeOutRemarksView, overtimeInView, overtimeOutView, overtimeDurationView;
    public TextView overtimeOutLabel;
    public LinearLayout overtimeDetailsLayout;
    /**
     * Holds 1 or 0 as written by newIntent, or -1 when the extra is missing. Only the value 0
     * triggers the warning toast in onCreate.
     */
    public int fromItinerary;

    /**
     * Injected by Hilt. It must not be read before super.onCreate has run, which is where the Hilt
     * base class fills injected fields.
     */
    @Inject
    public PplusDb database;
    @Inject
    public TimeProvider timeProvider;

    /**
     * Set only on the itinerary path in onResume. It stays null when the screen shows a store-only
     * visit.
     */
    public Itinerary itinerary;

    /**
     * The keys written here must match those read in onCreate. The boolean is stored as an int
     * (true becomes 1, false becomes 0), so a reader that uses getBooleanExtra would always get
     * its default value.
     */
    public static Intent newIntent(Context context, long itineraryId, String createdDate, boolean fromItinerary, long storeId) {
        return new Intent(context, ViewItineraryActivity.class)
                .putExtra("paramId", itineraryId)
                .putExtra("paramCreatedDate", createdDate)
                .putExtra("paramFromItinerary", fromItinerary ? 1 : 0)
                .putExtra("paramStore", storeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_itinerary);

        // A missing extra yields 0 for both ids. An itineraryId of 0 (or any non-positive value)
        // selects the store-only branch in onResume.
        this.itineraryId = getIntent().getLongExtra("paramId", 0);
        this.storeId = getIntent().getLongExtra("paramStore", 0);
        this.createdDate = getIntent().getStringExtra("paramCreatedDate");
        this.fromItinerary = getIntent().getIntExtra("paramFromItinerary", -1);
        // Both summaries are loaded once here and are not reloaded in onResume. Returning from the
        // edit screen therefore reuses these records while the itinerary row is queried again.
        timeInRecord = database.itineraryDao().findBreakSummary(this.storeId, this.createdDate, false);
        timeOutRecord = database.itineraryDao().findBreakSummary(this.storeId, this.createdDate, true);

        // Warns only when the screen was opened with fromItinerary false and no time-in record
        // exists. A value of 1 or -1 skips the toast, even when the record is missing.
        if (timeInRecord == null && fromItinerary == 0)
            AppUtils.showShortToast(this, getString(R.string.unable_view_attendance_details));

        startDateView = findViewById(R.id.viewItineraryStartDate);
        cancelStatusView = findViewById(R.id.viewCancelStatus);
        cancelRemarksView = findViewById(R.id.viewItineraryCancelRemarks);
        storeView = findViewById(R.id.viewItineraryStore);
        agendaView = findViewById(R.id.viewItineraryAgenda);
        remarksView = findViewById(R.id.viewItineraryRemarks);
        timeOutRemarksView = findViewById(R.id.viewTimeOutRemarks);
        timeInRemarksView = findViewById(R.id.viewTimeInRemarks);
        editButton = findViewById(R.id.bEditItinerary);
        cancelButton = findViewById(R.id.bCancelItinerary);
        timeInView = findViewById(R.id.viewItineraryTimeIn);
        timeOutView = findViewById(R.id.viewItineraryTimeOut);
        durationView = findViewById(R.id.viewItineraryDuration);
        timeOutLabel = findViewById(R.id.tvTimeOutDetailsLabel);
        TextView timeInLabel = findViewById(R.id.tvTimeInDetailsLabel);
        attendanceDetailsLayout = findViewById(R.id.llAttendanceDetails);
        // Overtime
        overtimeInRemarksView = findViewById(R.id.viewOvertimeInRemarks);
        overtimeOutRemarksView = findViewById(R.id.viewOvertimeOutRemarks);
        overtimeInView = findViewById(R.id.viewOvertimeIn);
        overtimeOutView = findViewById(R.id.viewOvertimeOut);
        overtimeDurationView = findViewById(R.id.viewOvertimeDuration);
        overtimeOutLabel = findViewById(R.id.tvOvertimeOutDetailsLabel);
        TextView overtimeInLabel = findViewById(R.id.tvOvertimeInDetailsLabel);
        overtimeDetailsLayout = findViewById(R.id.llOvertimeDetails);

        Toolbar toolbar = findViewById(R.id.toolbarItinerary);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel);
        }
        setTitle(R.string.itinerary_details);

        editButton.setOnClickListener(new EditItineraryClickListener(this));
        cancelButton.setOnClickListener(new CancelRemarksDialogListener(this));

        // Checks whether the user may update itineraries
        UserMatrixDaoImpl userMatrixDao = (UserMatrixDaoImpl) database.getUserMatrixDao();
        // Matches the module code case-insensitively and returns only rows whose can_update is 1.
        // Any returned row therefore already carries update rights.
        RoomSQLiteQuery permissionQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM app_user_matrix WHERE lower(module_code) = lower(?) AND can_update = 1", 1);
        permissionQuery.bindString(1, "device_itinerary");
        // Room's guard that throws if this blocking query is run inside a suspending transaction.
        // Generated DAO methods make the same call before they query.
        userMatrixDao.database.assertNotSuspendingTransaction();
        Cursor permissionCursor = DBUtil.query(userMatrixDao.database, permissionQuery, false, null);
        // Starts as true and becomes false when no row matches or when the first column of the
        // first row is 0. Each matching row can then only confirm permission through that first
        // column.
        boolean hasUpdatePermission = true;
        try {
            if (!permissionCursor.moveToFirst() || permissionCursor.getInt(0) == 0) {
                hasUpdatePermission = false;
            }
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns both to the
            // pool, even if reading the cursor throws.
            permissionCursor.close();
            permissionQuery.release();
        }

        // This sets the edit button only from the permission result. onResume runs after this and
        // may hide the button again for date, status or attendance reasons, and those hides win.
        if (hasUpdatePermission) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // Hiding the containers here covers the case where the matching section in onResume is
        // skipped, because each section is guarded by the same null check.
        if (timeInRecord == null) attendanceDetailsLayout.setVisibility(View.GONE);
        if (timeOutRecord == null) overtimeDetailsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-positive itineraryId means a visit with no itinerary. The screen is then built
        // from the store row and the time-in record.
        if (itineraryId <= 0) {
            StoreDao storeDao = database.storeDao();
            // Reads the store row by hand with the same steps a Room DAO method uses.
            // getColumnIndexOrThrow fails at once if any listed column is missing from app_store.
            RoomSQLiteQuery storeQuery = RoomSQLiteQuery.acquire("SELECT * FROM app_store WHERE id = ?", 1);
            storeQuery.bindLong(1, storeId);
            storeDao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(storeDao.database, storeQuery, false, null);
            Store store;
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
                int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
                int storeChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_channel_id");
                int isRelieverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
                int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
                int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int storeStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_status");
                int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
                int plantillaCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_count");
                int plantillaStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_status");
                // Only the first row is mapped. When no row has this id, store is null and the
                // screen shows an error and closes below.
                if (cursor.moveToFirst()) {
                    store = new Store();
                    store.setId(cursor.getLong(idIndex));
                    store.setLocation(cursor.getString(locationIndex));
                    // Nullable numeric columns are checked with isNull first. Otherwise getDouble
                    // and getLong would turn SQL NULL into 0, which the boxed null keeps distinct.
                    store.setLatitude(cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex)));
                    store.setLongitude(cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex)));
                    store.setName(cursor.getString(nameIndex));
                    store.setChannelId(cursor.isNull(channelIdIndex) ? null : Long.valueOf(cursor.getLong(channelIdIndex)));
                    store.setStoreChannelId(cursor.isNull(storeChannelIdIndex) ? null : Long.valueOf(cursor.getLong(storeChannelIdIndex)));
                    store.setIsReliever(cursor.getInt(isRelieverIndex));
                    store.setStartDate(cursor.getString(startDateIndex));
                    store.setEndDate(cursor.getString(endDateIndex));
                    store.setStatus(cursor.getInt(statusIndex));
                    store.setStoreStatus(cursor.getInt(storeStatusIndex));
                    store.setVersion(cursor.getLong(versionIndex));
                    store.setCreatedDate(cursor.getString(createdDateIndex));
                    store.setPlantillaCount(cursor.getInt(plantillaCountIndex));
                    store.setPlantillaStatus(cursor.getInt(plantillaStatusIndex));
                } else {
                    store = null;
                }
            } finally {
                cursor.close();
                storeQuery.release();
            }

            // Both the store and a time-in record are required. Without either, a store-only visit
            // has nothing to show, so the activity shows a toast and finishes.
            if (store != null && timeInRecord != null) {
                storeView.setText(store.getName());

                // With no itinerary, the visit date comes from the time-in timestamp. If parsing
                // fails, the raw string is shown instead.
                String visitDate = timeInRecord.getTimeIn();
                Date parsedVisitDate = AppUtils.parseDate(visitDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                startDateView.setText(parsedVisitDate != null ? AppUtils.formatDate(parsedVisitDate, "MMM dd, yyyy") : visitDate);
                remarksView.setText(getString(R.string.store_visited_without_itinerary));
                // A visit without an itinerary cannot be edited or cancelled, so both buttons and
                // the itinerary-only views are hidden.
                editButton.setVisibility(View.GONE);
                agendaView.setVisibility(View.GONE);
                cancelRemarksView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            } else {
                AppUtils.showShortToast(this, getString(R.string.something_went_wrong_please_try_again));
                finish();
            }
        } else {
            // The itinerary is queried again on every resume, so changes saved through the edit
            // listener appear when the user comes back here.
            itinerary = database.itineraryDao().findEntryById(itineraryId);
            if (itinerary == null) {
                AppUtils.showShortToast(this, getString(R.string.unable_view_itinerary));
                finish();
            } else {

                String startDate = itinerary.getStartDate();
                Date parsedStartDate = AppUtils.parseDate(startDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                startDateView.setText(parsedStartDate != null ? AppUtils.formatDate(parsedStartDate, "MMM dd, yyyy") : startDate);

                // A missing store row shows a placeholder text instead of failing.
                Store store = database.storeDao().getStoreById(itinerary.getStoreId());
                storeView.setText(store != null ? store.getName() : getString(R.string.no_store_selected));

                // Remarks that are null, empty or only whitespace hide the view. Otherwise the
                // view is filled and made visible again.
                if (itinerary.getRemarks() == null || itinerary.getRemarks().trim().length() == 0) {
                    remarksView.setVisibility(View.GONE);
                } else {
                    remarksView.setText(itinerary.getRemarks());
                    remarksView.setVisibility(View.VISIBLE);
                }

                // An agenda that holds only whitespace hides the view. This is checked before the
                // status 3 rule below, which can hide the view again.
                if (itinerary.getAgenda().trim().length() == 0) {
                    agendaView.setVisibility(View.GONE);
                } else {
                    agendaView.setText(itinerary.getAgenda());
                    agendaView.setVisibility(View.VISIBLE);
                }

                // today is the device-local date in yyyy-MM-dd. The start date is reduced to the
                // same pattern, so the two strings can be compared directly.
                String today = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd");
                String startDay = itinerary.getStartDate();
                Date parsedStartDay = AppUtils.parseDate(startDay, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // If the start date fails to parse, startDay keeps its raw form. The equality test
                // below then only matches if the stored value is already in yyyy-MM-dd form.
                if (parsedStartDay != null) {
                    startDay = AppUtils.formatDate(parsedStartDay, "yyyy-MM-dd");
                }
                // When isAfterDate holds for today against the start day, both the edit and cancel
                // buttons are hidden.
                if (AppUtils.isAfterDate("yyyy-MM-dd", today, startDay)) {
                    editButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }

                // On the start day itself, editing is blocked but cancelling stays available,
                // unless another rule hides it.
                if (today.equals(startDay)) {
                    editButton.setVisibility(View.GONE);
                }

                // Only status 1 keeps edit and cancel available. Any other status, 5 included,
                // hides both buttons.
                if (itinerary.getStatus() == 5 || itinerary.getStatus() != 1) {
                    editButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }

                // Status 3 hides the agenda even when the agenda has text and was made visible
                // above.
                if (itinerary.getStatus() == 3) {
                    agendaView.setVisibility(View.GONE);
                }

                // Shows the cancel status for status 5, or for status 2 when cancel remarks are present.
                if (itinerary.getStatus() == 5 ||
                        (itinerary.getStatus() == 2 && itinerary.getCancelRemarks() != null && itinerary.getCancelRemarks().trim().length() > 0)) {
                    // Once the status is shown, the remarks view appears only when the cancel
                    // remarks hold text other than whitespace.
                    cancelStatusView.setVisibility(View.VISIBLE);
                    if (itinerary.getCancelRemarks() == null || itinerary.getCancelRemarks().trim().length() == 0) {
                        cancelRemarksView.setVisibility(View.GONE);
                    } else {
                        cancelRemarksView.setVisibility(View.VISIBLE);
                        cancelRemarksView.setText(itinerary.getCancelRemarks());
                    }
                } else {
                    // Hiding the status view here keeps it hidden for every other status.
                    cancelStatusView.setVisibility(View.GONE);
                }
            }
        }
        // This runs on both paths. A time-in record means attendance exists for the day, so edit
        // and cancel are hidden at the end of this block, whatever was decided above.
        if (timeInRecord != null) {
            // The attendance row is looked up by using the time-in timestamp as its created date.
            // Its comments fill the time-in remarks, and its id leads to the time-out remarks.
            AttendanceRecord attendanceRecords = database.getAttendanceDao().getRecordByCreatedDate(timeInRecord.getTimeIn());
            if (timeInRecord.getTimeIn() == null) {
                timeInView.setText(null);
            } else {
                String timeIn = timeInRecord.getTimeIn();
                Date parsedTimeIn = AppUtils.parseDate(timeIn, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // Only the clock time is shown, in 12-hour form with seconds. An unparseable value
                // is shown raw.
                timeInView.setText(parsedTimeIn != null ? AppUtils.formatDate(parsedTimeIn, "hh:mm:ss aa") : timeIn);
            }

            if (attendanceRecords != null) {

                // Null or empty comments hide the remarks view. Text that is only whitespace is
                // still shown, unlike the itinerary remarks above.
                if (attendanceRecords.getComments() == null || attendanceRecords.getComments().isEmpty()) {
                    timeInRemarksView.setVisibility(View.GONE);
                } else {
                    timeInRemarksView.setText(attendanceRecords.getComments());
                }

                // Time-out remarks are read from a second row linked by the attendance id. If that
                // row is missing, the remarks view is hidden.
                AttendanceInRecord attendanceInRecords = database.getAttendanceDao().getTimeOutForAttendance(attendanceRecords.getId());
                if (attendanceInRecords != null) {
                    if (attendanceInRecords.getComments() == null || attendanceInRecords.getComments().isEmpty()) {
                        timeOutRemarksView.setVisibility(View.GONE);
                    } else {
                        timeOutRemarksView.setText(attendanceInRecords.getComments());
                    }
                } else {
                    timeOutRemarksView.setVisibility(View.GONE);
                }
            } else {
                timeInRemarksView.setVisibility(View.GONE);
            }

            // An open record with no time-out hides the time-out value, its label and the
            // duration. The text color is reset to black so that the error color used below is not
            // kept.
            if (timeInRecord.getTimeIn() == null || timeInRecord.getTimeOut() == null) {
                timeOutView.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                timeOutView.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
                timeOutLabel.setVisibility(View.GONE);
            } else {
                String timeOut = timeInRecord.getTimeOut();
                Date parsedTimeOut = AppUtils.parseDate(timeOut, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                timeOutView.setText(parsedTimeOut != null ? AppUtils.formatDate(parsedTimeOut, "hh:mm:ss aa") : timeOut);
                // Durations of one minute or less show a fixed text. For example, a time-in of
                // 08:00:00.000 and a time-out of 08:00:45.000 give 45000 ms, which shows "less
                // than a minute". A time-out of 09:30:00.000 gives 5400000 ms, which is passed to
                // formatDuration. Exactly 60000 ms also shows the fixed text.
                long diffInMillis = AppUtils.dateDifferenceMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        timeInRecord.getTimeIn(), timeInRecord.getTimeOut());
                if (diffInMillis > 60000) {
                    durationView.setText(AppUtils.formatDuration(diffInMillis));
                } else {
                    durationView.setText(getString(R.string.less_than_a_minute));
                }
                // A timeout status of 0 replaces the time-out value with the restricted label in
                // the error color and clears the duration computed above.
                if (timeInRecord.getTimeoutStatus() == 0) {
                    timeOutView.setText(R.string.restricted);
                    durationView.setText(null);
                    timeOutView.setTextColor(ContextCompat.getColor(this, R.color.textError));
                }
            }
            editButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        // This mirrors the time-in block for the summary fetched with flag true. It fills the
        // overtime views and also hides edit and cancel.
        if (timeOutRecord != null) {
            // The attendance row is found the same way as above, through the overtime record's
            // time-in timestamp used as the created date.
            AttendanceRecord attendanceRecords = database.getAttendanceDao().getRecordByCreatedDate(timeOutRecord.getTimeIn());
            if (timeOutRecord.getTimeIn() == null) {
                overtimeInView.setText(null);
            } else {
                String overtimeIn = timeOutRecord.getTimeIn();
                Date parsedOvertimeIn = AppUtils.parseDate(overtimeIn, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                String timeOutTime = parsedOvertimeIn != null ? AppUtils.formatDate(parsedOvertimeIn, "hh:mm:ss aa") : overtimeIn;
                overtimeInView.setText(timeOutTime);
            }

            if (attendanceRecords != null) {

                if (attendanceRecords.getComments() == null || attendanceRecords.getComments().isEmpty()) {
                    overtimeInRemarksView.setVisibility(View.GONE);
                } else {
                    overtimeInRemarksView.setText(attendanceRecords.getComments());
                }

                AttendanceInRecord attendanceInRecords = database.getAttendanceDao().getTimeOutForAttendance(attendanceRecords.getId());
                if (attendanceInRecords != null) {
                    if (attendanceInRecords.getComments() == null || attendanceInRecords.getComments().isEmpty()) {
                        overtimeOutRemarksView.setVisibility(View.GONE);
                    } else {
                        overtimeOutRemarksView.setText(attendanceInRecords.getComments());
                    }
                } else {
                    overtimeOutRemarksView.setVisibility(View.GONE);
                }
            } else {
                overtimeInRemarksView.setVisibility(View.GONE);
            }

            // A missing start or end hides the overtime end, its label and the duration, and
            // resets the color from any earlier error state.
            if (timeOutRecord.getTimeIn() == null || timeOutRecord.getTimeOut() == null) {
                overtimeOutView.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                overtimeOutView.setVisibility(View.GONE);
                overtimeDurationView.setVisibility(View.GONE);
                overtimeOutLabel.setVisibility(View.GONE);
            } else {
                String overtimeOut = timeOutRecord.getTimeOut();
                Date parsedOvertimeOut = AppUtils.parseDate(overtimeOut, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                overtimeOutView.setText(parsedOvertimeOut != null ? AppUtils.formatDate(parsedOvertimeOut, "hh:mm:ss aa") : overtimeOut);

                String overtimeStart = timeOutRecord.getTimeIn();
                String overtimeEnd = timeOutRecord.getTimeOut();
                // The quoted Z is matched as a literal character, so both timestamps are read in
                // the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                long difference;
                // A null parse result or a ParseException leaves the difference at 0. The duration
                // then shows the less-than-a-minute text instead of failing.
                try {
                    Date startTime = format.parse(overtimeStart);
                    if (startTime != null) {
                        Date endTime = format.parse(overtimeEnd);
                        if (endTime != null) {
                            // The start is subtracted from the end in reverse order, and Math.abs
                            // below removes the sign. For example, a start of 18:00:00.000 and an
                            // end of 19:15:00.000 give -4500000, which becomes 4500000 ms.
                            difference = startTime.getTime() - endTime.getTime();
                        } else {
                            difference = 0L;
                        }
                    } else {
                        difference = 0L;
                    }
                } catch (ParseException e) {
                    difference = 0L;
                }
                long diffInMillis = Math.abs(difference);
                if (diffInMillis > 60000) {
                    overtimeDurationView.setText(AppUtils.formatDuration(diffInMillis));
                } else {
                    overtimeDurationView.setText(getString(R.string.less_than_a_minute));
                }
                // This is the same restricted handling as the time-in section. It is applied after
                // the duration is set, so the duration text is cleared.
                if (timeOutRecord.getTimeoutStatus() == 0) {
                    overtimeOutView.setText(R.string.restricted);
                    overtimeDurationView.setText(null);
                    overtimeOutView.setTextColor(ContextCompat.getColor(this, R.color.textError));
                }
            }
            editButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

}
