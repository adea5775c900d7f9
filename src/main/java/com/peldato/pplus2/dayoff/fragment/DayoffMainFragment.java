/*
 * Shows the stored day-off change requests in a list, plus a button that leads to the change
 * screen. setUpFragment reads every row of txn_dayoff_request through the Room DAO on the calling
 * thread. It maps each row into a DayoffChangeRequest and hands the list to a new
 * DayoffListAdapter. It runs when the view is created and again on every resume. The syncTrigger
 * and syncStatus arguments decide whether the button is enabled or ChangeDayoffActivity opens at
 * once. db is used without a null check, so it must be set before the view is created; the
 * superclass passes this fragment to its component from onAttach.
 */
package com.peldato.pplus2.dayoff.fragment;

import androidx.room.util.CursorUtil;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.dayoff.adapter.DayoffListAdapter;
import app.dayoff.fragment.ChangeDayoffClickListener;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;

import com.peldato.data.cache.room.dao.DayoffRequestDaoImpl;
import app.attendance.entry.DayoffChangeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Deprecated
public class DayoffMainFragment extends Hilt_DayoffMainFragment implements DayoffListAdapter.DayoffItemListener {

    /**
     * Bound in onViewCreated and null before it, so setUpFragment fails if it runs before the view
     * exists.
     */
    public RecyclerView rvDayoffList;
    public Button bChangeDayoff;
    /**
     * Both hold the argument values, or -1 when a key is absent.
     */
    public int syncTrigger;
    public int syncStatus;

    public PplusDb db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dayoff, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes, so rows written while another screen
        // was on top show up.
        setUpFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        rvDayoffList = view.findViewById(R.id.rvDayoffList);
        bChangeDayoff = view.findViewById(R.id.bChangeDayoff);

        // Must follow the findViewById calls, because it writes to rvDayoffList.
        setUpFragment();

        bChangeDayoff.setOnClickListener(new ChangeDayoffClickListener(this));

        Bundle bundle = getArguments();

        // With no arguments, the button keeps whatever enabled state the layout gives it.
        if (bundle != null) {

            syncTrigger = bundle.getInt("syncTrigger", -1);
            syncStatus = bundle.getInt("syncStatus", -1);

            // The -1 default matches neither case, so a missing trigger does nothing.
            switch (syncTrigger) {
                case R.id.nav_dayoff:
                    // A status of 0 means the day-off sync finished successfully
                    if (syncStatus == 0) {
                        bChangeDayoff.setEnabled(true);
                    }
                    break;
                case 4:
                    // Removing the key means a later onViewCreated with the same arguments bundle
                    // does not open the activity again.
                    bundle.remove("syncTrigger");
                    getActivity().startActivity(new Intent(getActivity(), ChangeDayoffActivity.class));
                    break;
            }

        }

    }

    // Loads all day-off requests, newest first, into the list.
    public final void setUpFragment() {

        // The cast to the concrete DAO class gives access to its database field; any other DAO
        // type throws ClassCastException here.
        DayoffRequestDaoImpl dayoffDao = (DayoffRequestDaoImpl) db.dayoffRequestDao();
        Objects.requireNonNull(dayoffDao);
        // The second argument is 0 because the SQL has no bind placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM txn_dayoff_request\n        ORDER BY created_date DESC\n    ", 0);
        dayoffDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dayoffDao.database, query, false, null);
        List<DayoffChangeRequest> dayoffList;
        try {
            // Each lookup throws IllegalArgumentException if the column is missing, before any row
            // is read; the finally block still closes the cursor.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int currentDayoffIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_dayoff_id");
            int currentDayoffIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_dayoff");
            int proposedDayoffIndex = CursorUtil.getColumnIndexOrThrow(cursor, "proposed_dayoff");
            int reasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            int remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int approvedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_by");
            int approvalRemarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approval_remarks");
            int effectivityDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "effectivity_date");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int postedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posted_date");
            int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Sized to the row count; an empty table yields an empty list and an empty
            // RecyclerView.
            dayoffList = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on the newest
            // request.
            while (cursor.moveToNext()) {
                DayoffChangeRequest dayoffRequest = new DayoffChangeRequest();
                dayoffRequest.setId(cursor.getLong(idIndex));
                dayoffRequest.setHostId(cursor.getLong(hostIdIndex));
                dayoffRequest.setCurrentDayoffId(cursor.getLong(currentDayoffIdIndex));
                dayoffRequest.setCurrentDayoff(cursor.getString(currentDayoffIndex));
                dayoffRequest.setProposedDayoff(cursor.getString(proposedDayoffIndex));
                dayoffRequest.setReason(cursor.getInt(reasonIndex));
                dayoffRequest.setRemarks(cursor.getString(remarksIndex));
                dayoffRequest.setStatus(cursor.getInt(statusIndex));
                dayoffRequest.setApprovedBy(cursor.getString(approvedByIndex));
                dayoffRequest.setApprovalRemarks(cursor.getString(approvalRemarksIndex));
                dayoffRequest.setEffectivityDate(cursor.getString(effectivityDateIndex));
                dayoffRequest.setCreatedDate(cursor.getString(createdDateIndex));
                dayoffRequest.setModifiedDate(cursor.getString(modifiedDateIndex));
                dayoffRequest.setPostedDate(cursor.getString(postedDateIndex));
                dayoffRequest.setNewEntry(cursor.getInt(newEntryIndex));
                dayoffList.add(dayoffRequest);
            }
        } finally {
            // Runs after success and after a mapping exception alike, so the cursor is closed and
            // the query is returned to Room's pool.
            cursor.close();
            query.release();
        }

        // Each call builds a new adapter and layout manager, replacing the ones from the previous
        // load.
        DayoffListAdapter changeDayoffAdapter = new DayoffListAdapter(this);
        changeDayoffAdapter.items = dayoffList;
        changeDayoffAdapter.notifyDataSetChanged();

        rvDayoffList.setLayoutManager(new LinearLayoutManager(rvDayoffList.getContext()));
        rvDayoffList.setAdapter(changeDayoffAdapter);

    }

}
