/*
 * Dialog button handler that closes the FormsActivity with finish(), skipping both button
 * re-enabling and back-press handling.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsActivity;

public final class FormsActivityFinishListener implements DialogInterface.OnClickListener {
    public final FormsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    public FormsActivityFinishListener(FormsActivity activity) {
        this.activity = activity;
    }
}
