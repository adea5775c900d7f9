/*
 * Dialog button handler that changes no state and can be shared by any dialog button that needs no
 * action.
 */
package app.leave.dialogs;

import android.content.DialogInterface;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

public final class LeaveNoOpClickListener implements DialogInterface.OnClickListener {

    /**
     * The class keeps no state, so this one instance serves every caller.
     */
    public static final LeaveNoOpClickListener instance = new LeaveNoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // No action beyond reading the activity's static field.
        int selection = LeaveRequestActivity.DEFAULT_SELECTION;
    }
}
