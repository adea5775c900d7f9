/*
 * Fills the attendance details screen from the activity-scoped AttendanceDetailsViewModel. The in
 * record sets the date, time, location, remarks, reason, status and photo rows. The out record is
 * used only when an in record also exists; it sets the matching out rows and a duration that
 * follows the view model's break list. The overtime rows come from a raw Room query on the in
 * record's day. Views are looked up into fields at the start of onViewCreated, and the helper
 * methods at the bottom read those fields, so they work only after that lookup. Most rows without
 * a value are hidden by setting their container to GONE.
 */
package com.peldato.pplus2.attendance.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attendance.dao.OvertimeDaoImpl;
import app.attendance.entry.AttendanceFile;
import app.attendance.entry.AttendanceInRecord;
import app.attendance.entry.AttendanceRecord;
import app.attendance.entry.AttendanceSession;
import app.attendance.detail.AttendancePhotoClickListener;
import app.util.helpers.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.Overtime;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.details.AttendanceDetailsViewModel;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.util.Date;
import java.util.List;
import androidx.room.util.CursorUtil;

/**
 * Shows one attendance-in record, its out record if there is one, and the latest overtime filed
 * for the same day. All database reads here run synchronously inside onViewCreated.
 */
public class AttendanceDetailsFragment extends Hilt_AttendanceDetailsFragment {

    /**
     * Read directly for reason labels, transaction type ids, attachment records and the overtime
     * query; it has to be non-null by onViewCreated whenever an in record exists, because the
     * attachment lookup always uses it.
     */
    public PplusDb database;

    /**
     * Fetched from the activity's ViewModelProvider, so attendanceIn, attendanceOut and breaks are
     * whatever that shared instance already holds when this view is created.
     */
    public AttendanceDetailsViewModel viewModel;

    /**
     * This and the view fields below are assigned in onViewCreated and stay null until then, so
     * hideOvertimeViews, loadAttendanceImage and uppercaseOtLabels depend on that lookup having
     * run.
     */
    public LinearLayout inReasonContainer,
            outReasonContainer,
            outAttachmentContainer,
            locationInContainer,
            remarksInContainer,
            locationOutContainer,
            remarksOutContainer,
            durationContainer,
            timeOutContainer,
            statusOutContainer;

    public TextView attendanceDateText,
            timeInText,
            locationInText,
            remarksInText,
            timeOutText,
            timeOutAutoText,
            locationOutText,
            remarksOutText,
            durationText,
            timeInLabel,
            timeInAttachmentLabel,
            timeOutLabel,
            timeOutAttachmentLabel,
            statusInText,
            statusOutText,
            inReasonText,
            outReasonText;

    public ImageView attendanceImage,
            attendanceOutImage;

    public LinearLayout overtimeDurationContainer,
            overtimeNightDifContainer,
            overtimeRemarksContainer,
            overtimeApproverContainer,
            overtimeStatusContainer;

    public TextView overtimeLabel,
            overtimeDurationText,
            overtimeNightDifText,
            overtimeRemarksText,
            overtimeApproverText,
            overtimeStatusText;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_attendance_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        /*Containers*/
        LinearLayout attendanceImageContainer = view.findViewById(R.id.llAttendanceImageContainer);
        LinearLayout attendanceDateContainer = view.findViewById(R.id.llAttendanceDateContainer);
        outAttachmentContainer = view.findViewById(R.id.llAttendanceOutAttachment);
        LinearLayout timeInContainer = view.findViewById(R.id.llAttendanceTimeInContainer);
        locationInContainer = view.findViewById(R.id.llAttendanceLocationInContainer);
        remarksInContainer = view.findViewById(R.id.llAttendanceRemarksInContainer);
        timeOutContainer = view.findViewById(R.id.llAttendanceTimeOutContainer);
        locationOutContainer = view.findViewById(R.id.llAttendanceLocationOutContainer);
        remarksOutContainer = view.findViewById(R.id.llAttendanceRemarksOutContainer);
        durationContainer = view.findViewById(R.id.llAttendanceDurationContainer);
        inReasonContainer = view.findViewById(R.id.llAttendanceInReasonContainer);
        outReasonContainer = view.findViewById(R.id.llAttendanceOutReasonContainer);
        LinearLayout statusInContainer = view.findViewById(R.id.llStatusInContainer);
        statusOutContainer = view.findViewById(R.id.llStatusOutContainer);

        /*Views*/
        attendanceImage = view.findViewById(R.id.ivAttendanceImage);
        attendanceOutImage = view.findViewById(R.id.ivAttendanceOutImage);
        attendanceDateText = view.findViewById(R.id.tvAttendanceDate);
        timeInText = view.findViewById(R.id.tvAttendanceTimeIn);
        locationInText = view.findViewById(R.id.tvAttendanceLocationIn);
        remarksInText = view.findViewById(R.id.tvAttendanceRemarksIn);
        timeOutText = view.findViewById(R.id.tvAttendanceTimeOut);
        timeOutAutoText = view.findViewById(R.id.tvAttendanceTimeOutAuto);
        locationOutText = view.findViewById(R.id.tvAttendanceLocationOut);
        remarksOutText = view.findViewById(R.id.tvAttendanceRemarksOut);
        durationText = view.findViewById(R.id.tvAttendanceDuration);
        timeInLabel = view.findViewById(R.id.tvTimeInLabel);
        timeInAttachmentLabel = view.findViewById(R.id.tvTimeInAttachmentLabel);
        timeOutLabel = view.findViewById(R.id.tvTimeOutLabel);
        timeOutAttachmentLabel = view.findViewById(R.id.tvTimeOutAttachmentLabel);
        inReasonText = view.findViewById(R.id.tvAttendanceInReason);
        outReasonText = view.findViewById(R.id.tvAttendanceOutReason);
        statusInText = view.findViewById(R.id.tvStatusIn);
        statusOutText = view.findViewById(R.id.tvStatusOut);

        /*OVERTIME*/
        /*Containers*/
        overtimeDurationContainer = view.findViewById(R.id.llOvertimeDuration);
        overtimeNightDifContainer = view.findViewById(R.id.llOvertimeNightDif);
        overtimeRemarksContainer = view.findViewById(R.id.llOvertimeRemarks);
        overtimeApproverContainer = view.findViewById(R.id.llOvertimeApprover);
        overtimeStatusContainer = view.findViewById(R.id.llOvertimeStatus);
        /*view*/
        overtimeLabel = view.findViewById(R.id.tvOvertimeLabel);
        overtimeDurationText = view.findViewById(R.id.tvOvertimeDuration);
        overtimeNightDifText = view.findViewById(R.id.tvOvertimeNightDif);
        overtimeRemarksText = view.findViewById(R.id.tvOvertimeRemarks);
        overtimeApproverText = view.findViewById(R.id.tvOvertimeApprover);
        overtimeStatusText = view.findViewById(R.id.tvOvertimeStatus);

        FragmentActivity activity = requireActivity();
        if (activity != null) {
            // Scoping to the activity returns the same instance that other users of that
            // activity's provider see, rather than a new one for this fragment.
            viewModel = new ViewModelProvider(activity).get(AttendanceDetailsViewModel.class);
        } else {
            viewModel = new AttendanceDetailsViewModel(database);
        }

        // A null in record leaves the in rows as the layout defines them, hides every out row, and
        // hides the whole overtime section.
        AttendanceRecord attendanceRecord = viewModel.attendanceIn;

        /*ATTENDANCE IN*/
        if (attendanceRecord != null){
            String createdDate = attendanceRecord.getCreatedDate();
            // If the timestamp does not parse, parseDate gives null and the raw string is shown
            // instead of the long weekday-and-date form.
            Date attendanceDate = AppUtils.parseDate(createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            attendanceDateText.setText(attendanceDate != null ? AppUtils.formatDate(attendanceDate, "EEEE, MMMM dd, yyyy") : createdDate);

            String timeIn = attendanceRecord.getCreatedDate();
            Date timeInDate = AppUtils.parseDate(timeIn, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The time-in is the same created date, shown as a 12-hour clock time with seconds and
            // an AM/PM marker.
            timeInText.setText(timeInDate != null ? AppUtils.formatDate(timeInDate, "hh:mm:ss aa") : timeIn);

            /*Display location name*/
            String location = attendanceRecord.getLocation();
            // A blank name falls back to latitude and longitude joined by one space, and only when
            // both are non-null; for example 1.5 and 2.25 give "1.5 2.25".
            if(location == null || location.trim().isEmpty()){
                if(attendanceRecord.getLatitude() != null && attendanceRecord.getLongitude() != null){
                    // Fallback to coordinates if location name is not available
                    location = attendanceRecord.getLatitude() + " " + attendanceRecord.getLongitude();
                }
            }

            // On the empty branch the whole container is hidden, not just the text, so the label
            // goes too.
            if(location != null && !location.isEmpty()){
                locationInText.setVisibility(View.VISIBLE);
                locationInText.setText(location);
            } else {
                locationInContainer.setVisibility(View.GONE);
            }

            // Only null and isEmpty are checked here, so a whitespace-only comment is still shown.
            if(attendanceRecord.getComments() != null
                    && !attendanceRecord.getComments().isEmpty()){
                remarksInText.setVisibility(View.VISIBLE);
                remarksInText.setText(attendanceRecord.getComments());
            } else {
                remarksInContainer.setVisibility(View.GONE);
            }

            // Zero or a negative id means no reason. A positive id is turned into a label by the
            // DAO, with 1 passed for the in record and 2 for the out record below.
            if(attendanceRecord.getReason() > 0){
                inReasonText.setText(database.attendanceDao().getLabel(attendanceRecord.getReason(), 1));
            } else {
                inReasonContainer.setVisibility(View.GONE);
            }

            // Status 1 shows unsent and 0 shows sent; any other value leaves the status text as
            // the layout sets it.
            if(attendanceRecord.getStatus() == 1){
                statusInText.setText(R.string.unsent);
            } else if(attendanceRecord.getStatus() == 0){
                statusInText.setText(R.string.sent);
            }

            // LOAD ATTACHMENT
            long attendanceInTxnId = database.transactionTypeDao().getTransactionTypeId("txn_attendance_in");
            // The attachment is found by the in transaction type id and this record's id; a null
            // result makes loadAttendanceImage leave the image alone.
            AttendanceFile attendanceInFile = database.attendanceDao().findRecordByRange(attendanceInTxnId, attendanceRecord.getId());
            loadAttendanceImage(attendanceInFile, attendanceImage);
        }

        AttendanceInRecord attendanceOutRecord = viewModel.attendanceOut;

        /*ATTENDANCE OUT*/
        if(attendanceRecord != null && attendanceOutRecord != null){

            timeOutLabel.setVisibility(View.VISIBLE);
            timeOutContainer.setVisibility(View.VISIBLE);
            locationOutContainer.setVisibility(View.VISIBLE);
            remarksOutContainer.setVisibility(View.VISIBLE);

            String timeOut = attendanceOutRecord.getCreatedDate();
            Date timeOutDate = AppUtils.parseDate(timeOut, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            timeOutText.setText(timeOutDate != null ? AppUtils.formatDate(timeOutDate, "hh:mm:ss aa") : timeOut);

            // Out status 3 shows timeOutAutoText; every other status hides it.
            if(attendanceOutRecord.getStatus() == 3){
                timeOutAutoText.setVisibility(View.VISIBLE);
            } else {
                timeOutAutoText.setVisibility(View.GONE);
            }

            String locationOut = attendanceOutRecord.getLocation();
            // Same blank-name fallback to coordinates as for the in record.
            if(locationOut == null || locationOut.trim().isEmpty()){
                if(attendanceOutRecord.getLatitude() != null && attendanceOutRecord.getLongitude() != null){
                    // Fallback to coordinates if location name is not available
                    locationOut = attendanceOutRecord.getLatitude() + " " + attendanceOutRecord.getLongitude();
                }
            }

            if(locationOut != null && !locationOut.isEmpty()){
                locationOutText.setVisibility(View.VISIBLE);
                locationOutText.setText(locationOut);
            } else {
                locationOutContainer.setVisibility(View.GONE);
            }

            if(attendanceOutRecord.getComments() != null
                    && !attendanceOutRecord.getComments().isEmpty()){
                remarksOutText.setVisibility(View.VISIBLE);
                remarksOutText.setText(attendanceOutRecord.getComments());
            } else {
                remarksOutContainer.setVisibility(View.GONE);
            }

            if(attendanceOutRecord.getReason() > 0){
                outReasonText.setText(database.attendanceDao().getLabel(attendanceOutRecord.getReason(), 2));
            } else {
                outReasonContainer.setVisibility(View.GONE);
            }

            // Sent or unsent for the out record comes from getNewEntry, not from getStatus, which
            // drives the timeOutAutoText check above; 1 shows unsent and 0 shows sent.
            if(attendanceOutRecord.getNewEntry() == 1){
                statusOutText.setText(R.string.unsent);
            } else if(attendanceOutRecord.getNewEntry() == 0){
                statusOutText.setText(R.string.sent);
            }

            // The breaks load after this view is made, so the duration is set as they come, and
            // again when they change.
            viewModel.breaks.observe(getViewLifecycleOwner(), sessions -> {
                // With break sessions present, the duration is formatted from the millisecond
                // difference less each finished break. Without them, it is formatted from the two
                // timestamps directly.
                if(sessions != null && sessions.size() > 0){
                    // Worked example: in at 08:00 and out at 17:00 give 32,400,000 ms; a break
                    // from 12:00 to 13:00 takes off 3,600,000, leaving 28,800,000 ms for
                    // formatDuration.
                    long millis = AppUtils.dateDifferenceMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", attendanceRecord.getCreatedDate(), attendanceOutRecord.getCreatedDate());
                    // Every session in the list is subtracted as given; nothing here filters or
                    // checks their times.
                    for (AttendanceSession session : sessions) {
                        millis -= AppUtils.dateDifferenceMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", session.getStartTime(), session.getEndTime());
                    }
                    // The test is strictly greater than one minute, so exactly 60,000 ms shows the
                    // less-than-a-minute string, and so does a negative result when breaks add up
                    // to more than the span.
                    if(millis > 60000L){
                        String duration = AppUtils.formatDuration(millis);
                        durationText.setText(duration);
                    } else {
                        durationText.setText(getString(R.string.less_than_a_minute));
                    }
                } else {
                    // This value only feeds the one-minute test; the text shown comes from
                    // formatDurationBetween on the two raw timestamps.
                    long millis = AppUtils.dateDifferenceMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", attendanceRecord.getCreatedDate(), attendanceOutRecord.getCreatedDate());
                    if(millis > 60000L) {
                        String duration = AppUtils.formatDurationBetween("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", attendanceRecord.getCreatedDate(), attendanceOutRecord.getCreatedDate());
                        durationText.setText(duration);
                    } else {
                        durationText.setText(getString(R.string.less_than_a_minute));
                    }
                }
            });

            // LOAD ATTACHMENT
            long attendanceOutTxnId = database.transactionTypeDao().getTransactionTypeId("txn_attendance_out");
            // Same lookup as the in attachment, keyed by the out transaction type id and the out
            // record's id.
            AttendanceFile attendanceOutFile = database.attendanceDao().findRecordByRange(attendanceOutTxnId, attendanceOutRecord.getId());
            loadAttendanceImage(attendanceOutFile, attendanceOutImage);
        } else {
            // Without both records every out row is hidden, including duration, status and
            // attachment, and no break observer is registered.
            timeOutLabel.setVisibility(View.GONE);
            timeOutContainer.setVisibility(View.GONE);
            locationOutContainer.setVisibility(View.GONE);
            outReasonContainer.setVisibility(View.GONE);
            remarksOutContainer.setVisibility(View.GONE);
            durationContainer.setVisibility(View.GONE);
            statusOutContainer.setVisibility(View.GONE);
            outAttachmentContainer.setVisibility(View.GONE);
        }


        /*OVERTIME*/
        if(attendanceRecord == null){
            hideOvertimeViews();
        } else {
            // The in record's created date is cut to a yyyy-MM-dd day string, the same form
            // SQLite's DATE() returns, so the two can be compared in the query.
            String attendanceInDate = AppUtils.convertTimestamp(attendanceRecord.getCreatedDate(), "yyyy-MM-dd");

            // Latest overtime filed for the day of the attendance in
            OvertimeDaoImpl overtimeDao = (OvertimeDaoImpl) database.overtimeDao();
            // The match is on the day of any attendance-in row, not on this record's id, and ORDER
            // BY id DESC LIMIT 1 keeps the overtime row with the highest id when several share
            // that day. The cast to OvertimeDaoImpl is what makes its __db field reachable.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT ot.* FROM txn_manual_overtime ot\n        JOIN txn_attendance_in txn_in ON ot.attendance_in_id = txn_in.id\n        WHERE DATE(txn_in.created_date) = ?\n        ORDER BY ot.id DESC\n        LIMIT 1\n    ",
                    1);
            query.bindString(1, attendanceInDate);
            // This is Room's check that the blocking query is not running inside a suspending
            // transaction.
            overtimeDao.__db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(overtimeDao.__db, query, false, null);
            Overtime overtime;
            try {
                // Column indices are looked up before moveToFirst, so a missing column throws
                // IllegalArgumentException even when no row matches.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                int attendanceInIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int approvedOtDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_ot_duration");
                int approvedNightDifferentialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_night_differential");
                int remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
                int approvedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_by");
                int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
                int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
                int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
                // Only the first row is read. An empty cursor gives a null overtime, which hides
                // the section below.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idIndex);
                    String date = cursor.getString(dateIndex);
                    long attendanceInId = cursor.getLong(attendanceInIdIndex);
                    int status = cursor.getInt(statusIndex);
                    String approvedOtDuration = cursor.getString(approvedOtDurationIndex);
                    String approvedNightDifferential = cursor.getString(approvedNightDifferentialIndex);
                    String otRemarks = cursor.getString(remarksIndex);
                    String approvedBy = cursor.getString(approvedByIndex);
                    String otCreatedDate = cursor.getString(createdDateIndex);
                    String modifiedDate = cursor.getString(modifiedDateIndex);
                    String modifiedBy = cursor.getString(modifiedByIndex);
                    overtime = new Overtime(id, date, attendanceInId, status, approvedOtDuration, approvedNightDifferential,
                            otRemarks, approvedBy, otCreatedDate, modifiedDate, modifiedBy);
                } else {
                    overtime = null;
                }
            } finally {
                // The cursor is closed and the query is returned to Room's pool even if reading a
                // column throws; after release the query object must not be used.
                cursor.close();
                query.release();
            }

            if(overtime == null){
                hideOvertimeViews();
            } else {
                String ot = overtime.getApprovedOtDuration(); // Duration
                // Here and in the three checks below, only null hides a row; an empty string is
                // shown as blank text.
                if(ot == null){
                    overtimeDurationContainer.setVisibility(View.GONE);
                } else {
                    overtimeDurationText.setText(ot);
                }

                String nd = overtime.getApprovedNightDifferential(); // Night Dif
                if(nd == null){
                    overtimeNightDifContainer.setVisibility(View.GONE);
                } else {
                    overtimeNightDifText.setText(nd);
                }

                String remarks = overtime.getRemarks();
                if(remarks == null){
                    overtimeRemarksContainer.setVisibility(View.GONE);
                } else {
                    overtimeRemarksText.setText(remarks);
                }

                String approver = overtime.getApprovedBy();
                if(approver == null){
                    overtimeApproverContainer.setVisibility(View.GONE);
                } else {
                    overtimeApproverText.setText(approver);
                }

                switch (overtime.getStatus()){ // Status
                    case 3: //Pending
                        overtimeStatusText.setText(R.string.pending);
                        break;
                    case 4: //Approved
                        overtimeStatusText.setText(R.string.approved);
                        break;
                    case 5: //Disapproved
                        overtimeStatusText.setText(R.string.disapproved);
                        break;
                    default:
                        overtimeDurationContainer.setVisibility(View.GONE);
                }
            }
        }

        // This runs in every case; the method itself returns early when there is no in record or
        // when getIsOvertime is not 1.
        uppercaseOtLabels(attendanceRecord);
    }

    /**
     * Hides the overtime label and all five overtime containers. It is used both when there is no
     * in record and when the query finds no overtime row.
     */
    public final void hideOvertimeViews() {
        overtimeLabel.setVisibility(View.GONE);
        overtimeDurationContainer.setVisibility(View.GONE);
        overtimeNightDifContainer.setVisibility(View.GONE);
        overtimeRemarksContainer.setVisibility(View.GONE);
        overtimeApproverContainer.setVisibility(View.GONE);
        overtimeStatusContainer.setVisibility(View.GONE);
    }

    /**
     * The photo is read from the app's files directory under attendance/<filename>. A null record
     * leaves the image and its click handler unchanged. Glide.with(targetImage) ties the load to
     * the lifecycle of whatever holds that view.
     */
    public final void loadAttendanceImage(AttendanceFile attendanceFile, ImageView targetImage){
        if(attendanceFile != null){
            File attendanceDir = new File(requireContext().getFilesDir(), "attendance");
            File path = new File(attendanceDir, attendanceFile.getFilename());
            RequestBuilder<Bitmap> requestBuilder = Glide.with(targetImage).asBitmap();
            requestBuilder.load(path).into(targetImage);
            // A tap passes this fragment and the file record to AttendancePhotoClickListener.
            targetImage.setOnClickListener(new AttendancePhotoClickListener(this, attendanceFile));
        }
    }

    public final void uppercaseOtLabels(final AttendanceRecord attendanceRecord) {
        // Only records with getIsOvertime() == 1 swap the four time and attachment labels for the
        // OT strings; toUpperCase() uses the default locale's case rules.
        if (attendanceRecord == null || attendanceRecord.getIsOvertime() != 1) return;

        timeInLabel.setText(getString(R.string.ot_in).toUpperCase());
        timeOutLabel.setText(getString(R.string.ot_out).toUpperCase());
        timeInAttachmentLabel.setText(getString(R.string.ot_in_attachment).toUpperCase());
        timeOutAttachmentLabel.setText(getString(R.string.ot_out_attachment).toUpperCase());
    }

}
