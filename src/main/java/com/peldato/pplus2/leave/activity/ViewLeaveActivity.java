package com.peldato.pplus2.leave.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.attendance.entry.LeaveRequest;
import app.leave.dialogs.CancelLeaveClickListener;
import app.port.TimeProvider;
import app.ui.binding.LeaveDetailBinding;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import java.util.Date;

/**
 * Shows one stored leave request (activity_view_leave_v2) and lets the user cancel it. The leave
 * id comes in the PARAM_LEAVE_ID extra; the screen reloads itself when a sync completes.
 */
public class ViewLeaveActivity extends Hilt_ViewLeaveActivity {
    public PplusDb database;
    public PplusDb db;
    public TimeProvider timeProvider;
    public LeaveDetailBinding binding;
    public LeaveRequest leave;

    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent restart = ViewLeaveActivity.this.getIntent();
            ViewLeaveActivity.this.finish();
            ViewLeaveActivity.this.startActivity(restart);
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Formats a stored timestamp (ISO with milliseconds, or plain) in the given pattern; text that
     * parses in neither form is returned unchanged.
     */
    public final String formatDate(String pattern, String value) {
        Date date = StringUtils.parseDateFromStrings(value, "time", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "from", pattern, "to", value, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        if (date == null) {
            date = StringUtils.parseDateFromStrings(value, "time", "yyyy-MM-dd HH:mm:ss", "from", pattern, "to", value, "yyyy-MM-dd HH:mm:ss");
        }
        return date != null ? AppUtils.formatDate(date, pattern) : value;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_leave_v2);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        long leaveId = getIntent().getLongExtra("PARAM_LEAVE_ID", 0L);
        if (leaveId > 0L) {
            leave = db.getLeaveDao().findById(leaveId);
        }
        if (leave == null) {
            finish();
            return;
        }
        setTitle(formatDate("MMM dd, yyyy", leave.getLeaveStart()));
    }

    @Override
    public void onResume() {
        super.onResume();
        LeaveRequest leaveRequest = leave;
        if (leaveRequest != null) {
            binding.tvLeaveType.setText(db.getLeaveDao().getNameById(leaveRequest.getLeaveType()));
            binding.tvDateFrom.setText(formatDate("MMM dd, yyyy hh:mm:ss aa", leaveRequest.getLeaveStart()));
            binding.tvDateTo.setText(formatDate("MMM dd, yyyy hh:mm:ss aa", leaveRequest.getLeaveEnd()));
            binding.tvReason.setText(db.attendanceDao().getLabel(leaveRequest.getReason(), 4));
            binding.tvRemarks.setText(leaveRequest.getRemarks());
            if (leaveRequest.getPostedDate() == null || leaveRequest.getPostedDate().isEmpty()) {
                binding.llPostedDate.setVisibility(View.GONE);
            } else {
                binding.llPostedDate.setVisibility(View.VISIBLE);
                binding.tvPostedDate.setText(formatDate("MMM dd, yyyy hh:mm:ss aa", leaveRequest.getPostedDate()));
            }
            String status;
            switch (leaveRequest.getStatus()) {
                case 2:
                    status = getString(R.string.request_unsent);
                    break;
                case 3:
                    status = getString(R.string.request_pending);
                    break;
                case 4:
                    status = getString(R.string.request_approved);
                    break;
                case 5:
                    status = getString(R.string.request_disapproved);
                    break;
                case 6:
                    status = "Cancelled";
                    break;
                default:
                    status = "Active";
                    break;
            }
            binding.tvLeaveStatus.setText(status);
            boolean approved = leaveRequest.getModifiedDate() != null && !leaveRequest.getModifiedDate().isEmpty()
                    && leaveRequest.getApprovedBy() != null && !leaveRequest.getApprovedBy().isEmpty();
            int approvalVisibility = approved ? View.VISIBLE : View.GONE;
            binding.divider.setVisibility(approvalVisibility);
            binding.tvApprovalHeader.setVisibility(approvalVisibility);
            binding.llApprovedDate.setVisibility(approvalVisibility);
            binding.llApprovedBy.setVisibility(approvalVisibility);
            binding.llApprovalRemarks.setVisibility(approved && leaveRequest.getStatus() != 4 ? View.VISIBLE : View.GONE);
            if (approved) {
                binding.tvApprovedDate.setText(formatDate("MMM dd, yyyy hh:mm:ss aa", leaveRequest.getModifiedDate()));
            }
            binding.tvApprovedBy.setText(leaveRequest.getApprovedBy());
            binding.tvApprovalRemarks.setText(leaveRequest.getApprovalRemarks());
            // Unsent, pending and approved requests can still be cancelled.
            boolean cancellable = leaveRequest.getStatus() >= 2 && leaveRequest.getStatus() <= 4;
            binding.bCancel.setVisibility(cancellable ? View.VISIBLE : View.GONE);
            binding.bCancel.setOnClickListener(new CancelLeaveClickListener(this, leaveRequest));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("sync_complete"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }
}
