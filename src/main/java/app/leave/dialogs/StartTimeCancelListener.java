/*
 * Sets the activity's leaveReasonName field to null when the dialog is cancelled. The submit
 * handler appends that field to the start date as the start time whenever the start whole-day box
 * is unchecked.
 */
package app.leave.dialogs;

import android.content.DialogInterface;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

public final class StartTimeCancelListener implements DialogInterface.OnCancelListener {
    public final LeaveRequestActivity activity;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.leaveReasonName = null;
    }

    public StartTimeCancelListener(LeaveRequestActivity leaveRequestActivity) {
        this.activity = leaveRequestActivity;
    }
}
