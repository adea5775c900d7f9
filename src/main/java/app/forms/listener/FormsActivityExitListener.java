/*
 * Dialog button handler that turns the FormsActivity buttons back on and then runs the activity's
 * back navigation.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsActivity;

public final class FormsActivityExitListener implements DialogInterface.OnClickListener {
    public final FormsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FormsActivity activity = this.activity;
        // Buttons are enabled first so they are not left disabled if back handling keeps the
        // activity open.
        activity.setButtonsEnabled(true);
        activity.onBackPressed();
    }

    public FormsActivityExitListener(FormsActivity activity) {
        this.activity = activity;
    }
}
