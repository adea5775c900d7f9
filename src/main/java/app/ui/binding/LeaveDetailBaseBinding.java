package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the leave detail screen (activity_view_leave_v2): one field for each view with an id, in the
 * order of LeaveDetailBinding's constructor.
 */
public abstract class LeaveDetailBaseBinding extends ViewDataBinding {
    public final Button bCancel;
    public final LinearLayout divider;
    public final LinearLayout llApprovalRemarks;
    public final LinearLayout llApprovedBy;
    public final LinearLayout llApprovedDate;
    public final LinearLayout llPostedDate;
    public final Toolbar toolbar;
    public final TextView tvApprovalHeader;
    public final TextView tvApprovalRemarks;
    public final TextView tvApprovedBy;
    public final TextView tvApprovedDate;
    public final TextView tvDateFrom;
    public final TextView tvDateTo;
    public final TextView tvLeaveStatus;
    public final TextView tvLeaveType;
    public final TextView tvPostedDate;
    public final TextView tvReason;
    public final TextView tvRemarks;

    protected LeaveDetailBaseBinding(Object bindingComponent, View root, int localFieldCount,
            Button bCancel,
            LinearLayout divider,
            LinearLayout llApprovalRemarks,
            LinearLayout llApprovedBy,
            LinearLayout llApprovedDate,
            LinearLayout llPostedDate,
            Toolbar toolbar,
            TextView tvApprovalHeader,
            TextView tvApprovalRemarks,
            TextView tvApprovedBy,
            TextView tvApprovedDate,
            TextView tvDateFrom,
            TextView tvDateTo,
            TextView tvLeaveStatus,
            TextView tvLeaveType,
            TextView tvPostedDate,
            TextView tvReason,
            TextView tvRemarks) {
        super(bindingComponent, root, localFieldCount);
        this.bCancel = bCancel;
        this.divider = divider;
        this.llApprovalRemarks = llApprovalRemarks;
        this.llApprovedBy = llApprovedBy;
        this.llApprovedDate = llApprovedDate;
        this.llPostedDate = llPostedDate;
        this.toolbar = toolbar;
        this.tvApprovalHeader = tvApprovalHeader;
        this.tvApprovalRemarks = tvApprovalRemarks;
        this.tvApprovedBy = tvApprovedBy;
        this.tvApprovedDate = tvApprovedDate;
        this.tvDateFrom = tvDateFrom;
        this.tvDateTo = tvDateTo;
        this.tvLeaveStatus = tvLeaveStatus;
        this.tvLeaveType = tvLeaveType;
        this.tvPostedDate = tvPostedDate;
        this.tvReason = tvReason;
        this.tvRemarks = tvRemarks;
    }
}
