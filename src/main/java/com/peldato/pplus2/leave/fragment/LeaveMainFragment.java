/*
 * Lists the user's leave requests and offers a button to file a new one. onViewCreated binds the
 * RecyclerView and the button. onResume reads the txn_leave rows with a positive status, newest
 * start first, into LeaveRequest objects. It then attaches a new LeaveListAdapter that holds db
 * and this fragment as its listener. The list is rebuilt on every resume, so changes made on other
 * screens show up when the user comes back.
 */
package com.peldato.pplus2.leave.fragment;

import androidx.room.util.CursorUtil;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.attendance.dao.LeaveDaoImpl;
import app.attendance.entry.LeaveRequest;
import app.leave.fragment.RequestLeaveClickListener;
import app.leave.list.adapter.LeaveListAdapter;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import java.util.ArrayList;
import java.util.List;

public class LeaveMainFragment extends Hilt_LeaveMainFragment implements LeaveListAdapter.LeaveListListener {
    /**
     * Read in onResume, so it must be set before the fragment first resumes.
     */
    public PplusDb db;
    /**
     * Replaced by a fresh list on each resume; the adapter holds this same list object, not a
     * copy.
     */
    public List<LeaveRequest> leaves;
    public RecyclerView mLeaveRV;
    public Button mRequestLeaveButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_leave, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves with a positive status, newest start first
        LeaveDaoImpl leaveDao = (LeaveDaoImpl) this.db.getLeaveDao();
        // status > 0 excludes rows with status 0 or below. leave_start is read as a string, so
        // DESC orders by text and matches time order only when the stored strings share one
        // fixed-width format.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_leave WHERE status > 0 ORDER BY leave_start DESC", 0);
        leaveDao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(leaveDao.__db, query, false, null);
        ArrayList<LeaveRequest> list;
        try {
            // Each column index is looked up once before the loop; a missing column throws
            // IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int leaveTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leave_type");
            int leaveStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leave_start");
            int leaveEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leave_end");
            int reasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            int remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int approvedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_by");
            int approvalRemarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approval_remarks");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int postedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posted_date");
            int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // The row count only sizes the list; no matching rows give an empty list and an empty
            // RecyclerView.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                LeaveRequest leave = new LeaveRequest();
                leave.setId(cursor.getLong(idIndex));
                leave.setHostId(cursor.getLong(hostIdIndex));
                leave.setLeaveType(cursor.getLong(leaveTypeIndex));
                // getString returns null for NULL columns, so text fields such as approvedBy or
                // postedDate can be null in the entity.
                leave.setLeaveStart(cursor.getString(leaveStartIndex));
                leave.setLeaveEnd(cursor.getString(leaveEndIndex));
                leave.setReason(cursor.getLong(reasonIndex));
                leave.setRemarks(cursor.getString(remarksIndex));
                leave.setStatus(cursor.getInt(statusIndex));
                leave.setApprovedBy(cursor.getString(approvedByIndex));
                leave.setApprovalRemarks(cursor.getString(approvalRemarksIndex));
                leave.setCreatedDate(cursor.getString(createdDateIndex));
                leave.setModifiedDate(cursor.getString(modifiedDateIndex));
                leave.setPostedDate(cursor.getString(postedDateIndex));
                leave.setNewEntry(cursor.getInt(newEntryIndex));
                list.add(leave);
            }
        } finally {
            // The cursor is closed and the query is released even if a column lookup or a read
            // throws.
            cursor.close();
            query.release();
        }
        this.leaves = list;
        // A new adapter and a new layout manager are built on every resume and replace the
        // previous ones.
        LeaveListAdapter leaveListAdapter = new LeaveListAdapter(this.db, this);
        // The adapter's leaves field is set directly, so it shares this fragment's list.
        leaveListAdapter.leaves = this.leaves;
        leaveListAdapter.notifyDataSetChanged();
        this.mLeaveRV.setLayoutManager(new LinearLayoutManager(this.mLeaveRV.getContext()));
        this.mLeaveRV.setAdapter(leaveListAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        TextView titleView = (TextView) view.findViewById(R.id.tvLeaveTitle);
        TextView textView = (TextView) view.findViewById(R.id.tvLeaveType1);
        TextView textView2 = (TextView) view.findViewById(R.id.tvLeaveValue1);
        TextView textView3 = (TextView) view.findViewById(R.id.tvLeaveType2);
        TextView textView4 = (TextView) view.findViewById(R.id.tvLeaveValue2);
        TextView textView5 = (TextView) view.findViewById(R.id.tvLeaveType3);
        TextView textView6 = (TextView) view.findViewById(R.id.tvLeaveValue3);
        // mLeaveRV is assigned here, and onResume depends on it; onViewCreated runs before
        // onResume.
        this.mLeaveRV = (RecyclerView) view.findViewById(R.id.rvLeaveList);
        Button button = (Button) view.findViewById(R.id.bLeaveRequest);
        this.mRequestLeaveButton = button;
        // The listener is built with this fragment rather than the button.
        button.setOnClickListener(new RequestLeaveClickListener(this));
    }
}
