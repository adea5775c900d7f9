/*
 * Validates and stores a new leave request when the dialog button is pressed. It builds start and
 * end timestamps from the activity's date and time fields, rejects inconsistent whole-day choices
 * and ranges that do not increase, then rejects any overlap with leaves whose status is below 5.
 * On success it resolves the type and reason ids from the spinners, takes MAX(id)+1 as the new id
 * and inserts the row in a transaction. Finally it closes the activity and starts a sync.
 */
package app.leave.dialogs;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.content.DialogInterface;
import android.database.Cursor;

import app.attendance.dao.LeaveDaoImpl;
import app.attendance.entry.LeaveRequest;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;
import com.peldato.pplus2.sync.SyncServiceV2;

import java.util.ArrayList;

public final class LeaveSubmitClickListener implements DialogInterface.OnClickListener {
    public final LeaveRequestActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String start;
        String end;
        LeaveRequestActivity activity = this.activity;
        LeaveDaoImpl leaveDao = activity.database.leaveDao();
        // The start date listeners write yyyy-MM-dd into leaveTypeName, and the end date listeners
        // write it into remarksText.
        String startDate = activity.leaveTypeName;
        String endDate = activity.remarksText;
        // A checked start whole-day box pins the start to midnight. Otherwise leaveReasonName
        // supplies the HH:mm:ss start time.
        if (activity.dateFromCheckBox.isChecked()) {
            start = startDate.concat(" ").concat("00:00:00");
        } else {
            start = startDate.concat(" ").concat(activity.leaveReasonName);
        }
        // A checked end whole-day box pins the end to 23:59:59. Otherwise dateText from
        // EndTimeSetListener is used.
        if (activity.dateToCheckBox.isChecked()) {
            end = endDate.concat(" ").concat("23:59:59");
        } else {
            end = endDate.concat(" ").concat(activity.dateText);
        }
        // For a single-day leave, exactly one checked whole-day box is rejected. Both checked or
        // both unchecked are allowed.
        if (startDate.equals(endDate) && ((activity.dateFromCheckBox.isChecked() && !activity.dateToCheckBox.isChecked()) || (!activity.dateFromCheckBox.isChecked() && activity.dateToCheckBox.isChecked()))) {
            AppUtils.showShortToast(activity, "Invalid time, please check both whole day boxes for same date");
        } else if (end.compareTo(start) < 1) {
            AppUtils.showShortToast(activity, "End time cannot be earlier than start time");
        } else {
            LeaveDaoImpl leaveDaoImpl = (LeaveDaoImpl) leaveDao;
            // Only leaves with status below 5 take part in the overlap check.
            RoomSQLiteQuery leavesQuery = RoomSQLiteQuery.acquire("SELECT * FROM txn_leave WHERE status < 5", 0);
            leaveDaoImpl.__db.assertNotSuspendingTransaction();
            Cursor leavesCursor = DBUtil.query(leaveDaoImpl.__db, leavesQuery, false, null);
            ArrayList<LeaveRequest> leaves;
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "id");
                int hostIdIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "host_id");
                int leaveTypeIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "leave_type");
                int leaveStartIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "leave_start");
                int leaveEndIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "leave_end");
                int reasonIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "reason");
                int remarksIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "remarks");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "status");
                int approvedByIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "approved_by");
                int approvalRemarksIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "approval_remarks");
                int createdDateIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "created_date");
                int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "modified_date");
                int postedDateIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "posted_date");
                int newEntryIndex = CursorUtil.getColumnIndexOrThrow(leavesCursor, "new_entry");
                // The list is sized from the row count to avoid regrowth.
                leaves = new ArrayList<>(leavesCursor.getCount());
                while (leavesCursor.moveToNext()) {
                    LeaveRequest existing = new LeaveRequest();
                    existing.setId(leavesCursor.getLong(idIndex));
                    existing.setHostId(leavesCursor.getLong(hostIdIndex));
                    existing.setLeaveType(leavesCursor.getLong(leaveTypeIndex));
                    existing.setLeaveStart(leavesCursor.getString(leaveStartIndex));
                    existing.setLeaveEnd(leavesCursor.getString(leaveEndIndex));
                    existing.setReason(leavesCursor.getLong(reasonIndex));
                    existing.setRemarks(leavesCursor.getString(remarksIndex));
                    existing.setStatus(leavesCursor.getInt(statusIndex));
                    existing.setApprovedBy(leavesCursor.getString(approvedByIndex));
                    existing.setApprovalRemarks(leavesCursor.getString(approvalRemarksIndex));
                    existing.setCreatedDate(leavesCursor.getString(createdDateIndex));
                    existing.setModifiedDate(leavesCursor.getString(modifiedDateIndex));
                    existing.setPostedDate(leavesCursor.getString(postedDateIndex));
                    existing.setNewEntry(leavesCursor.getInt(newEntryIndex));
                    leaves.add(existing);
                }
            } finally {
                leavesCursor.close();
                leavesQuery.release();
            }
            // Reject ranges that overlap an existing leave request.
            for (LeaveRequest leaveRequest : leaves) {
                // If the new start lies inside an existing [start, end) range, the else branch
                // rejects it. Otherwise an end inside that range is rejected. For example, against
                // an existing 09:00–12:00 leave on the same day, 10:00–13:00 fails the outer test
                // and 08:00–10:00 fails the end test.
                if (start.compareTo(leaveRequest.getLeaveStart()) < 0 || start.compareTo(leaveRequest.getLeaveEnd()) >= 0) {
                    if (end.compareTo(leaveRequest.getLeaveStart()) >= 0 && end.compareTo(leaveRequest.getLeaveEnd()) < 0) {
                        AppUtils.showShortToast(activity, "You already have a request for this date");
                        // Returning here keeps the activity open with nothing saved.
                        return;
                    } else if ((AppUtils.isAfterDate("yyyy-MM-dd HH:mm:ss", leaveRequest.getLeaveStart(), start) && !AppUtils.isAfterDate("yyyy-MM-dd HH:mm:ss", leaveRequest.getLeaveStart(), end)) || (AppUtils.isAfterDate("yyyy-MM-dd HH:mm:ss", start, leaveRequest.getLeaveEnd()) && AppUtils.isAfterDate("yyyy-MM-dd HH:mm:ss", leaveRequest.getLeaveEnd(), end))) {
                        AppUtils.showShortToast(activity, "You already have a request within this date");
                        return;
                    }
                } else {
                    AppUtils.showShortToast(activity, "You already have a request for this date");
                    return;
                }
            }
            int leaveTypeId;
            // The placeholder entry maps to type id 0.
            if (!StringUtils.spinnerSelectionEquals(activity.leaveTypeSpinner, "Select leave type")) {
                LeaveDaoImpl typeDao = activity.database.leaveDao();
                String selectedType = activity.leaveTypeSpinner.getSelectedItem().toString();
                LeaveDaoImpl typeDaoImpl = (LeaveDaoImpl) typeDao;
                RoomSQLiteQuery typeQuery = RoomSQLiteQuery.acquire("SELECT id FROM app_leave_type WHERE description = ? ", 1);
                if (selectedType == null) {
                    typeQuery.bindNull(1);
                } else {
                    typeQuery.bindString(1, selectedType);
                }
                typeDaoImpl.__db.assertNotSuspendingTransaction();
                Cursor typeCursor = DBUtil.query(typeDaoImpl.__db, typeQuery, false, null);
                try {
                    // A description with no matching row also gives 0.
                    leaveTypeId = typeCursor.moveToFirst() ? typeCursor.getInt(0) : 0;
                } finally {
                    typeCursor.close();
                    typeQuery.release();
                }
            } else {
                leaveTypeId = 0;
            }
            // The reason id is resolved through the attendance DAO, and the placeholder entry
            // gives 0.
            int leaveReasonId = !StringUtils.spinnerSelectionEquals(activity.leaveReasonSpinner, "Select leave reason")
                    ? activity.database.attendanceDao().findCodeIndex(activity.leaveReasonSpinner.getSelectedItem().toString(), 4) : 0;
            // One timestamp is used for both of the date values in the new row.
            String now = activity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss");
            // Computes the next id. For example, existing ids up to 7 give 8, and an empty table
            // gives 1 through COALESCE.
            RoomSQLiteQuery nextIdQuery = RoomSQLiteQuery.acquire("SELECT (COALESCE(MAX(id), 0) + 1) FROM txn_leave ", 0);
            leaveDaoImpl.__db.assertNotSuspendingTransaction();
            Cursor nextIdCursor = DBUtil.query(leaveDaoImpl.__db, nextIdQuery, false, null);
            long nextId;
            try {
                nextId = nextIdCursor.moveToFirst() ? nextIdCursor.getLong(0) : 0L;
            } finally {
                nextIdCursor.close();
                nextIdQuery.release();
            }
            String remarks = activity.remarksInput.getText().toString();
            // Passes nextId, a host id of 0, the resolved type and reason ids, the two timestamps,
            // the typed remarks, status 2, an empty string, now twice, null and 1, in the order of
            // LeaveRequest's constructor.
            LeaveRequest newLeave = new LeaveRequest(nextId, 0L, leaveTypeId, start, end, leaveReasonId, remarks, 2, "", now, now, null, 1);
            leaveDaoImpl.__db.assertNotSuspendingTransaction();
            // If insert throws, endTransaction runs without setTransactionSuccessful and the
            // insert is rolled back.
            leaveDaoImpl.__db.beginTransaction();
            try {
                leaveDaoImpl.__insertionAdapterOfLeaveRequest.insert(newLeave);
                leaveDaoImpl.__db.setTransactionSuccessful();
            } finally {
                leaveDaoImpl.__db.endTransaction();
            }
            // The activity closes only after the insert has committed. The sync then starts with
            // false as its flag.
            activity.finish();
            SyncServiceV2.startSync(activity, false);
        }
    }

    public LeaveSubmitClickListener(LeaveRequestActivity leaveRequestActivity) {
        this.activity = leaveRequestActivity;
    }
}
