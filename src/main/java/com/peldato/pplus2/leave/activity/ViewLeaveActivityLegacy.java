/*
 * Shows one stored leave request as read-only text. onCreate loads the request named by the
 * leaveId extra and sets the title to its start date. onResume fills the fields each time it runs,
 * then registers a local receiver for sync_complete, and onPause unregisters it, so the receiver
 * is registered only while the screen is resumed. When a sync completes, the receiver finishes
 * this activity and restarts it with the same intent, which reloads the request. formatDate turns
 * stored timestamps into display text.
 */
package com.peldato.pplus2.leave.activity;

import app.util3.StringUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.helpers.AppUtils;

import app.attendance.entry.LeaveRequest;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import java.util.Date;

public class ViewLeaveActivityLegacy extends Hilt_ViewLeaveActivityLegacy {
    public LinearLayout approvedDate;
    public TextView approvedDateTV;
    public LinearLayout approver;
    public TextView approverTV;
    public LinearLayout approverlremarks;
    public TextView approverlremarksTV;
    /**
     * Only database is read; db is never touched in this class.
     */
    public PplusDb database;
    public PplusDb db;
    public TextView dateFromTV;
    public TextView dateToTV;
    /**
     * Stays null when the extra is missing or not positive, or when findById finds nothing;
     * onResume then fills no field.
     */
    public LeaveRequest leave;
    public TextView leaveTV;
    public LinearLayout postedDate;
    public TextView postedDateTV;
    public TextView reasonTV;
    public TextView remarksTV;
    public TextView statusTV;
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same Intent object still carries leaveId, so the new instance loads the same
            // request again, this time with data from after the sync.
            Intent intent2 = ViewLeaveActivityLegacy.this.getIntent();
            intent2.getComponent().getClassName();
            // finish comes before startActivity, so the old instance is closed rather than stacked
            // under the new one.
            ViewLeaveActivityLegacy.this.finish();
            ViewLeaveActivityLegacy.this.startActivity(intent2);
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow takes the same path as the back key; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * pattern is the output pattern and timestamp the stored timestamp. The ISO form with milliseconds and
     * Z is tried first, then the plain form. If neither parses, timestamp comes back unchanged.
     */
    public final String formatDate(String pattern, String timestamp) {
        Date parseDateFromStrings = StringUtils.parseDateFromStrings(timestamp, "time", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "from", pattern, "to", timestamp, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String formatted;
        // A null result means the ISO parse failed, and the raw timestamp is kept for now.
        if (parseDateFromStrings != null) {
            formatted = AppUtils.formatDate(parseDateFromStrings, pattern);
        } else {
            formatted = timestamp;
        }
        // Unchanged text means the ISO format did not apply; try the plain timestamp format
        if (formatted.equals(timestamp)) {
            Date parseDateFromStrings2 = StringUtils.parseDateFromStrings(timestamp, "time", "yyyy-MM-dd HH:mm:ss", "from", pattern, "to", timestamp, "yyyy-MM-dd HH:mm:ss");
            formatted = parseDateFromStrings2 != null ? AppUtils.formatDate(parseDateFromStrings2, pattern) : timestamp;
        }
        return formatted;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_view_leave);
        this.leaveTV = (TextView) findViewById(R.id.tvLeaveType);
        this.dateFromTV = (TextView) findViewById(R.id.tvDateFrom);
        this.dateToTV = (TextView) findViewById(R.id.tvDateTo);
        this.reasonTV = (TextView) findViewById(R.id.tvReason);
        this.remarksTV = (TextView) findViewById(R.id.tvRemarks);
        this.statusTV = (TextView) findViewById(R.id.tvLeaveStatus);
        this.postedDateTV = (TextView) findViewById(R.id.tvDayoffPostedDate);
        this.approvedDateTV = (TextView) findViewById(R.id.tvApprovedDate);
        this.approverTV = (TextView) findViewById(R.id.tvApprover);
        this.approvedDate = (LinearLayout) findViewById(R.id.llApprovedDate);
        this.approver = (LinearLayout) findViewById(R.id.llApprover);
        this.approverlremarksTV = (TextView) findViewById(R.id.tvLeaveApprovalRemarks);
        this.approverlremarks = (LinearLayout) findViewById(R.id.llLeaveApprovalRemarks);
        this.postedDate = (LinearLayout) findViewById(R.id.llPostedDate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbViewLeaveDetails);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // An absent extra yields the default 0, and only positive ids are looked up.
        long longExtra = getIntent().getLongExtra("leaveId", 0L);
        if (longExtra > 0L) {
            this.leave = this.database.getLeaveDao().findById(longExtra);
        }
        if (this.leave != null) {
            // The title uses the date-only pattern, while onResume uses the pattern that includes
            // the time.
            setTitle(formatDate("MMM dd, yyyy", this.leave.getLeaveStart()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is paired with the registration at the end of onResume; without it the receiver
        // could fire and restart the activity while it is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.syncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LeaveRequest leaveRequest = this.leave;
        if (leaveRequest != null) {
            // leaveType holds an id, and getNameById turns it into the displayed name.
            this.leaveTV.setText(this.database.getLeaveDao().getNameById(leaveRequest.getLeaveType()));
            this.dateFromTV.setText(formatDate("MMM dd, yyyy hh:mm:ss aa", leaveRequest.getLeaveStart()));
            this.dateToTV.setText(formatDate("MMM dd, yyyy hh:mm:ss aa", leaveRequest.getLeaveEnd()));
            // The reason is looked up with type code 4, the same code LeaveRequestActivity uses to
            // fill its reason spinner.
            this.reasonTV.setText(this.database.attendanceDao().getLabel(leaveRequest.getReason(), 4));
            this.remarksTV.setText(leaveRequest.getRemarks());
            // 8 is View.GONE and 0 is View.VISIBLE; the posted-date row is shown only for
            // non-null, non-empty text.
            if (leaveRequest.getPostedDate() == null || leaveRequest.getPostedDate().length() <= 0) {
                this.postedDate.setVisibility(8);
            } else {
                this.postedDate.setVisibility(0);
                this.postedDateTV.setText(formatDate("MMM dd, yyyy hh:mm:ss aa", leaveRequest.getPostedDate()));
            }
            int status = leaveRequest.getStatus();
            // Status codes map to labels as follows: 2 is unsent, 3 pending, 4 approved and 5
            // disapproved. Any other code, such as 1, keeps the literal Active.
            String str = "Active";
            if (status != 2) {
                if (status != 3) {
                    if (status != 4) {
                        if (status == 5) {
                            str = getString(R.string.request_disapproved);
                        }
                    } else {
                        str = getString(R.string.request_approved);
                    }
                } else {
                    str = getString(R.string.request_pending);
                }
            } else {
                str = getString(R.string.request_unsent);
            }
            // The approver, remarks and approved-date rows are hidden when either the modified
            // date or the approver is null or empty. The last branch only sets the date text and
            // leaves the rows' visibility as it already is.
            if (leaveRequest.getModifiedDate() == null || leaveRequest.getApprovedBy() == null) {
                this.approver.setVisibility(8);
                this.approverlremarks.setVisibility(8);
                this.approvedDate.setVisibility(8);
            } else if (leaveRequest.getModifiedDate().length() < 1 || leaveRequest.getApprovedBy().length() < 1) {
                this.approver.setVisibility(8);
                this.approverlremarks.setVisibility(8);
                this.approvedDate.setVisibility(8);
            } else {
                this.approvedDateTV.setText(formatDate("MMM dd, yyyy hh:mm:ss aa", leaveRequest.getModifiedDate()));
            }
            // These texts are set whether or not their rows are visible; setText with null shows
            // an empty field.
            this.approverTV.setText(leaveRequest.getApprovedBy());
            this.approverlremarksTV.setText(leaveRequest.getApprovalRemarks());
            this.statusTV.setText(str);
            // An approved request (status 4) hides the approval-remarks row even when approval
            // data is present.
            if (leaveRequest.getStatus() == 4) {
                this.approverlremarks.setVisibility(8);
            }
        }
        // Registration comes after the fields are filled, so each resume re-registers a receiver
        // that onPause removed.
        IntentFilter intentFilter = new IntentFilter("sync_complete");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.syncReceiver, intentFilter);
    }
}
