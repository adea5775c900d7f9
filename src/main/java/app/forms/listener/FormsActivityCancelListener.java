/*
 * Dialog button handler that only turns the FormsActivity buttons back on, undoing the disable
 * done when the send confirmation was opened.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsActivity;

public final class FormsActivityCancelListener implements DialogInterface.OnClickListener {
    public final FormsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setButtonsEnabled(true);
    }

    public FormsActivityCancelListener(FormsActivity activity) {
        this.activity = activity;
    }
}
