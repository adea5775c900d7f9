/*
 * Dialog button handler that runs the activity's validate-and-save step; the button index is
 * ignored, so attach it only to the button meant to save.
 */
package app.setactivity.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final SetActivityDetailsActivity activity;

    public ConfirmClickListener(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.validateAndSave();
    }
}
