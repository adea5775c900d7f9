/*
 * Shows one stored dayoff change request, read-only. onCreate binds the views and, when the
 * launching intent carries a positive dayoffId, reads the matching txn_dayoff_request row through
 * Room's cursor helpers into the dayoff field. onResume copies that record into the text views,
 * maps the numeric status to a label and hides the approval rows when no approval is recorded.
 * While the screen is resumed, a local receiver waits for a sync_complete action and then
 * relaunches the screen with the same intent, so the record is read again.
 */
package com.peldato.pplus2.dayoff.activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import com.peldato.data.cache.room.dao.DayoffRequestDaoImpl;
import app.attendance.entry.DayoffChangeRequest;
import app.util.helpers.AppUtils;


import java.util.Date;

import javax.inject.Inject;

/*
 *
 * VIEW DAYOFF ACTIVITY
 *
 * This activity shows the details of a dayoff change request
 * */
public class ViewDayoffActivity extends Hilt_ViewDayoffActivity {

    /**
     * Stays null when the id extra is missing or not positive, or when no row has that id. In
     * those cases onResume leaves every view as inflated.
     */
    public DayoffChangeRequest dayoff;
    public LinearLayout        approvedDateLayout;
    public LinearLayout        approverLayout;
    public LinearLayout        approvalRemarksLayout;
    @Inject
    public PplusDb db;
    public TextView            originalDayoffText;
    public TextView            proposedDayoffText;
    public TextView            reasonText;
    public TextView            remarksText;
    public TextView            postedDateText;
    public TextView            createdDateText;
    public TextView            statusText;
    public TextView            approvedDateText;
    public TextView            approverText;
    public TextView            approvalRemarksText;

    // Restarts the activity once a sync has completed
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reusing the intent that started this screen keeps the dayoffId extra, so the new
            // instance loads the same request again.
            Intent i     = getIntent();
            i.getComponent().getClassName();
            // Finishing and restarting replaces this instance rather than refreshing views in
            // place. The new instance's onCreate runs the query again.
            finish();
            startActivity(i);
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up behaves like the back action; returning true marks it handled.
        onBackPressed();
        return true;
    }


    /**
     * Method called when the activity is created. Showing the activity and binding buttons and views.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_view_dayoff);

            originalDayoffText       =  findViewById(R.id.tvOriginalDayoff);
            proposedDayoffText       =  findViewById(R.id.tvProposedDayoff);
            reasonText               =  findViewById(R.id.tvDayoffReason);
            remarksText              =  findViewById(R.id.tvDayoffRemarks);
            postedDateText           =  findViewById(R.id.tvDayoffPostedDate);
            statusText               =  findViewById(R.id.tvDayoffStatus);
            approvedDateText         =  findViewById(R.id.tvApprovedDate);
            approverText             =  findViewById(R.id.tvApprover);
            approvalRemarksText      =  findViewById(R.id.tvDayOffApprovalRemarks);
            approvedDateLayout       =  findViewById(R.id.llApprovedDate);
            approverLayout           =  findViewById(R.id.llApprover);
            approvalRemarksLayout    =  findViewById(R.id.llDayOffApprovalRemarks);
            LinearLayout llPostedDate     =  findViewById(R.id.llPostedDate);
            LinearLayout llCreatedDate    =  findViewById(R.id.llCreatedDate);
            createdDateText              =  findViewById(R.id.tvDayoffCreatedDate);

            Toolbar toolbar                   =  findViewById(R.id.tvViewDayoffDetails);

            //Set Toolbar
            setSupportActionBar(toolbar);
            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // A missing extra yields 0, which the check treats like any non-positive id. Only the
            // title is set, and dayoff stays null.
            long dayoffId  = getIntent().getLongExtra("dayoffId", 0);
            if(dayoffId<=0) {
                setTitle(getString(R.string.change_dayoff_permanently));
                return;
            }

            // Load the request with the given id from the local database
            DayoffRequestDaoImpl dayoffDao = (DayoffRequestDaoImpl) db.dayoffRequestDao();
            // One bind slot is reserved for the single ? placeholder, and bindLong fills it using
            // the 1-based index.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_dayoff_request WHERE id = ?", 1);
            query.bindLong(1, dayoffId);
            // This is Room's guard against issuing this blocking read from within a suspending
            // transaction.
            dayoffDao.database.assertNotSuspendingTransaction();
            // false returns the cursor uncopied and null passes no cancellation signal. The cursor
            // stays open until the finally block closes it.
            Cursor cursor = DBUtil.query(dayoffDao.database, query, false, null);
            DayoffChangeRequest result;
            try {
                // Each lookup throws if the table lacks that column, which aborts onCreate. The
                // finally block still closes the cursor and releases the query.
                int idIndex               = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int hostIdIndex           = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
                int currentDayoffIdIndex  = CursorUtil.getColumnIndexOrThrow(cursor, "current_dayoff_id");
                int currentDayoffIndex    = CursorUtil.getColumnIndexOrThrow(cursor, "current_dayoff");
                int proposedDayoffIndex   = CursorUtil.getColumnIndexOrThrow(cursor, "proposed_dayoff");
                int reasonIndex           = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
                int remarksIndex          = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
                int statusIndex           = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int approvedByIndex       = CursorUtil.getColumnIndexOrThrow(cursor, "approved_by");
                int approvalRemarksIndex  = CursorUtil.getColumnIndexOrThrow(cursor, "approval_remarks");
                int effectivityDateIndex  = CursorUtil.getColumnIndexOrThrow(cursor, "effectivity_date");
                int createdDateIndex      = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
                int modifiedDateIndex     = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
                int postedDateIndex       = CursorUtil.getColumnIndexOrThrow(cursor, "posted_date");
                int newEntryIndex         = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
                // Only the first row is read. When no row matches the id, result becomes null.
                if (cursor.moveToFirst()) {
                    result = new DayoffChangeRequest();
                    result.setId(cursor.getLong(idIndex));
                    result.setHostId(cursor.getLong(hostIdIndex));
                    result.setCurrentDayoffId(cursor.getLong(currentDayoffIdIndex));
                    result.setCurrentDayoff(cursor.getString(currentDayoffIndex));
                    result.setProposedDayoff(cursor.getString(proposedDayoffIndex));
                    // The reason is stored as a number; onResume turns it into text with the
                    // type-5 label lookup.
                    result.setReason(cursor.getInt(reasonIndex));
                    result.setRemarks(cursor.getString(remarksIndex));
                    result.setStatus(cursor.getInt(statusIndex));
                    result.setApprovedBy(cursor.getString(approvedByIndex));
                    result.setApprovalRemarks(cursor.getString(approvalRemarksIndex));
                    result.setEffectivityDate(cursor.getString(effectivityDateIndex));
                    result.setCreatedDate(cursor.getString(createdDateIndex));
                    result.setModifiedDate(cursor.getString(modifiedDateIndex));
                    result.setPostedDate(cursor.getString(postedDateIndex));
                    result.setNewEntry(cursor.getInt(newEntryIndex));
                } else {
                    result = null;
                }
            } finally {
                // Releasing returns the query object to Room's pool, so it must not be touched
                // afterwards.
                cursor.close();
                query.release();
            }
            dayoff = result;
            setTitle(getString(R.string.change_dayoff_permanently));
    }



    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so a sync that completes while the screen
        // is paused does not restart it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The displayed values are refilled on every resume, but the record itself is loaded only
        // in onCreate.
        if(dayoff!= null) {
            originalDayoffText.setText(dayoff.getCurrentDayoff());
            proposedDayoffText.setText(dayoff.getProposedDayoff());
            String reason=db.attendanceDao().getLabel(dayoff.getReason(), 5);
            reasonText.setText(reason);

            String effectivityDate = dayoff.getEffectivityDate();
            // The pattern treats T and Z as literal characters. When parsing returns null, the raw
            // string is shown instead. The posted-date row displays the effectivity date.
            Date postedDate = AppUtils.parseDate(effectivityDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            postedDateText.setText(postedDate != null ? AppUtils.formatDate(postedDate, "MMM dd, yyyy hh:mm:ss aa") : effectivityDate);

            String createdDate = dayoff.getCreatedDate();
            Date created = AppUtils.parseDate(createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            createdDateText.setText(created != null ? AppUtils.formatDate(created, "MMM dd, yyyy hh:mm:ss aa") : createdDate);

            // An empty remarks string shows the fixed text No remarks.
            if (dayoff.getRemarks().length() < 1) {
                remarksText.setText("No remarks");
            }
            else {
                remarksText.setText(dayoff.getRemarks());
            }

            int   status       = dayoff.getStatus();
            String statusString;
            // Statuses 2 to 5 map to string resources. Any other value, such as 0 or 1, falls to
            // the default label Active.
            switch (status) {
                case 2:
                    statusString = getString(R.string.request_unsent);
                    break;
                case 3:
                    statusString = getString(R.string.request_pending);
                    break;
                case 4:
                    statusString = getString(R.string.request_approved);
                    break;
                case 5:
                    statusString = getString(R.string.request_disapproved);
                    break;
                default:
                    statusString = "Active";
                    break;
            }
            // The approval rows are hidden when either the modified date or the approver is null
            // or empty. Only when both are present is the modified date shown as the approval
            // date, parsed with a space-separated pattern rather than the T/Z pattern used above.
            if(dayoff.getModifiedDate() == null || dayoff.getApprovedBy() == null) {
                approverLayout.setVisibility(View.GONE);
                approvalRemarksLayout.setVisibility(View.GONE);
                approvedDateLayout.setVisibility(View.GONE);
            }
            else if(dayoff.getModifiedDate().length() < 1 || dayoff.getApprovedBy().length() < 1) {
                approverLayout.setVisibility(View.GONE);
                approvalRemarksLayout.setVisibility(View.GONE);
                approvedDateLayout.setVisibility(View.GONE);
            }
            else {
                String modifiedDate = dayoff.getModifiedDate();
                Date approvedDate = AppUtils.parseDate(modifiedDate, "yyyy-MM-dd HH:mm:ss");
                approvedDateText.setText(approvedDate != null ? AppUtils.formatDate(approvedDate, "MMM dd, yyyy hh:mm:ss aa") : modifiedDate);
            }

            // These are set unconditionally; when their rows were hidden above, the values are
            // simply not visible.
            approverText.setText(dayoff.getApprovedBy());
            approvalRemarksText.setText(dayoff.getApprovalRemarks());
            statusText.setText(statusString);
            // Approved requests do not show the approval remarks
            if(dayoff.getStatus() == 4) {
                approvalRemarksLayout.setVisibility(View.GONE);
            }
        }

        // The receiver is registered on every resume and removed in onPause, so at most one
        // registration is active at a time.
        IntentFilter filter = new IntentFilter("sync_complete");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter);
    }
}
