/*
 * Validates the leave request form in a fixed order when the submit view is clicked and, once
 * every check passes, asks for confirmation before handing off to LeaveSubmitClickListener. The
 * checks run in this order: type, reason, start date, start time, end date, end time, then
 * same-day time order. The first check that fails shows its message and nothing more happens. A
 * checked dateFromCheckBox or dateToCheckBox stands in for the matching time.
 */
package app.leave.dialogs;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.peldato.pplus2.R;
import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

public class SubmitLeaveListener implements View.OnClickListener {
    public final LeaveRequestActivity activity;

    public SubmitLeaveListener(LeaveRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LeaveRequestActivity activity = this.activity;
        if (activity.leaveTypeSpinner.getSelectedItem() != null) {
            // A selection equal to the placeholder text counts as no leave type chosen; a null
            // selection falls to the resource message in the outer else.
            if (StringUtils.spinnerSelectionEquals(activity.leaveTypeSpinner, "Select leave type")) {
                AppUtils.showMessage(activity, "Please select leave type");
            } else if (activity.leaveReasonSpinner.getSelectedItem() != null) {
                if (StringUtils.spinnerSelectionEquals(activity.leaveReasonSpinner, "Select leave reason")) {
                    AppUtils.showMessage(activity, "Please select leave reason");
                } else if (activity.leaveTypeName == null) {
                    AppUtils.showMessage(activity, "Please declare start date");
                } else if (activity.dateFromCheckBox.isChecked() || activity.leaveReasonName != null) {
                    String endDate = activity.remarksText;
                    if (endDate == null) {
                        AppUtils.showMessage(activity, "Please declare end date");
                    } else if (activity.dateToCheckBox.isChecked() || activity.dateText != null) {
                        String startTime = activity.leaveReasonName;
                        String endTime;
                        // On a single day the end time must come after the start time
                        if ((!activity.dateFromCheckBox.isChecked() && !activity.dateToCheckBox.isChecked() && startTime != null && (endTime = activity.dateText) != null && endTime.compareTo(startTime) <= 0) && activity.leaveTypeName.equals(activity.remarksText)) {
                            AppUtils.showMessage(activity, "End time must be after start time ");
                            return;
                        }
                        String string = activity.getString(R.string.alert_request_confirmation);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.alert_break_title);
                        builder.setMessage(string);
                        // Only the positive button passes the activity to
                        // LeaveSubmitClickListener; the negative button gets the shared
                        // LeaveNoOpClickListener.instance.
                        builder.setPositiveButton(activity.getString(R.string.yes), new LeaveSubmitClickListener(activity));
                        builder.setNegativeButton(activity.getString(R.string.cancel), LeaveNoOpClickListener.instance);
                        AppUtils.showDialog(activity, builder.create());
                    } else {
                        AppUtils.showMessage(activity, "Please declare end time");
                    }
                } else {
                    AppUtils.showMessage(activity, "Please declare start time");
                }
            } else {
                AppUtils.showMessage(activity, activity.getString(R.string.no_leave_reason_error));
            }
        } else {
            AppUtils.showMessage(activity, activity.getResources().getString(R.string.no_leave_type_error));
        }
    }
}
