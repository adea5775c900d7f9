package com.peldato.pplus2.dayoff.fragment;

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

import app.dayoff.adapter.DayoffRequestAdapter;
import app.dayoff.fragment.ChangeDayoffClickListener;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;

import data.local.db.dao.DayoffRequestDaoImpl;
import data.local.db.entity.DayoffRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows the stored day-off requests as a list. The list is rebuilt in both onViewCreated and
 * onResume, so the first display runs the query twice and later resumes pick up rows changed while
 * another screen was in front.
 */
@Deprecated
public class DayoffMainFragment extends Hilt_DayoffMainFragment implements DayoffRequestAdapter.Listener {

    public RecyclerView rvDayoffList;
    public Button bChangeDayoff;
    public int syncTrigger;
    public int syncStatus;

    /**
     * Must be non-null before the view is created, because setUpFragment reads from it straight
     * away.
     */
    public PplusDb appDb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dayoff, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        rvDayoffList = view.findViewById(R.id.rvDayoffList);
        bChangeDayoff = view.findViewById(R.id.bChangeDayoff);

        // This must come after the findViewById calls because setUpFragment uses rvDayoffList.
        setUpFragment();

        bChangeDayoff.setOnClickListener(new ChangeDayoffClickListener(this));

        Bundle bundle = getArguments();

        if (bundle != null) {

            // Both values default to -1 when the key is absent, and a status of -1 never enables
            // the button.
            syncTrigger = bundle.getInt("syncTrigger", -1);
            syncStatus = bundle.getInt("syncStatus", -1);

            switch (syncTrigger) {
                case R.id.nav_dayoff:
                    // A status of 0 means the day-off sync finished successfully
                    if (syncStatus == 0) {
                        bChangeDayoff.setEnabled(true);
                    }
                    break;
                case 4:
                    // Opens the change screen at once instead of waiting for a tap on
                    // bChangeDayoff.
                    getActivity().startActivity(new Intent(getActivity(), ChangeDayoffActivity.class));
                    break;
            }

        }

    }

    // Loads all day-off requests, newest first, into the list.
    public final void setUpFragment() {

        DayoffRequestDaoImpl dayoffDao = (DayoffRequestDaoImpl) appDb.dayoffRequestDao();
        Objects.requireNonNull(dayoffDao);
        // The 0 is the count of bound arguments, since the query has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM txn_dayoff_request\n        ORDER BY created_date DESC\n    ", 0);
        dayoffDao.database.assertNotSuspendingTransaction();
        // Passing false uses the cursor directly without copying it first, so it must stay open
        // until the loop ends.
        Cursor cursor = DBUtil.query(dayoffDao.database, query, false, null);
        List<DayoffRequest> dayoffList;
        try {
            int idIndex = g0.a0.b.f(cursor, "id");
            int hostIdIndex = g0.a0.b.f(cursor, "host_id");
            int currentDayoffIdIndex = g0.a0.b.f(cursor, "current_dayoff_id");
            int currentDayoffIndex = g0.a0.b.f(cursor, "current_dayoff");
            int proposedDayoffIndex = g0.a0.b.f(cursor, "proposed_dayoff");
            int reasonIndex = g0.a0.b.f(cursor, "reason");
            int remarksIndex = g0.a0.b.f(cursor, "remarks");
            int statusIndex = g0.a0.b.f(cursor, "status");
            int approvedByIndex = g0.a0.b.f(cursor, "approved_by");
            int approvalRemarksIndex = g0.a0.b.f(cursor, "approval_remarks");
            int effectivityDateIndex = g0.a0.b.f(cursor, "effectivity_date");
            int createdDateIndex = g0.a0.b.f(cursor, "created_date");
            int modifiedDateIndex = g0.a0.b.f(cursor, "modified_date");
            int postedDateIndex = g0.a0.b.f(cursor, "posted_date");
            int newEntryIndex = g0.a0.b.f(cursor, "new_entry");
            // The list is sized to the row count. No rows gives an empty list and an empty
            // RecyclerView.
            dayoffList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DayoffRequest dayoffRequest = new DayoffRequest();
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
            // These run even if a read throws, so the cursor is always closed and the query handed
            // back.
            cursor.close();
            query.release();
        }

        // Each call builds a fresh adapter and layout manager, so any previous scroll position is
        // lost.
        DayoffRequestAdapter changeDayoffAdapter = new DayoffRequestAdapter(this);
        changeDayoffAdapter.dayoffList = dayoffList;
        changeDayoffAdapter.notifyDataSetChanged();

        rvDayoffList.setLayoutManager(new LinearLayoutManager(rvDayoffList.getContext()));
        rvDayoffList.setAdapter(changeDayoffAdapter);

    }

}
