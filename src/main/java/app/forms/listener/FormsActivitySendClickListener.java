/*
 * Send button handler that disables the form buttons and asks for confirmation in a dialog that
 * cannot be cancelled; Yes goes to FormsActivityResumeListener and Cancel goes to
 * FormsActivityCancelListener.
 */
package app.forms.listener;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import app.util.helpers.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsActivity;

public final class FormsActivitySendClickListener implements View.OnClickListener {
    public final FormsActivity activity;

    @Override
    public final void onClick(View view) {
        FormsActivity activity = this.activity;
        // Disabled up front to block repeat taps while the dialog is open; the Cancel button turns
        // them back on.
        activity.setButtonsEnabled(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = activity.getString(R.string.send_confirmation_title);
        builder.setTitle(title);
        String body = activity.getString(R.string.send_confirmation_body);
        builder.setMessage(body);
        builder.setPositiveButton(activity.getString(R.string.yes), new FormsActivityResumeListener(activity));
        builder.setNegativeButton(activity.getString(R.string.cancel), new FormsActivityCancelListener(activity));
        // Not cancelable, so the dialog can close only through one of its two buttons, and each of
        // them decides what happens to the button state.
        builder.setCancelable(false);
        AppUtils.showDialogSafely(activity, builder.create());
    }

    public FormsActivitySendClickListener(FormsActivity activity) {
        this.activity = activity;
    }
}
