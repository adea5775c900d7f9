/*
 * Dialog button handler with the same effect as the cancel one: it turns the FormsActivity buttons
 * back on and lets the dialog close by itself.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsActivity;

public final class FormsActivityDismissListener implements DialogInterface.OnClickListener {
    public final FormsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setButtonsEnabled(true);
    }

    public FormsActivityDismissListener(FormsActivity activity) {
        this.activity = activity;
    }
}
