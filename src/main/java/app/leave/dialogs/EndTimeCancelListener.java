/*
 * Clears the activity's dateText when the dialog it listens to is cancelled; SubmitLeaveListener
 * treats a null dateText as no end time declared unless dateToCheckBox is checked.
 */
package app.leave.dialogs;

import android.content.DialogInterface;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

public final class EndTimeCancelListener implements DialogInterface.OnCancelListener {
    public final LeaveRequestActivity activity;

    public EndTimeCancelListener(LeaveRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.dateText = null;
    }
}
