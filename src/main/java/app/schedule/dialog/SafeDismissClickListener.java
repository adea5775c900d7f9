/*
 * Click handler that dismisses the day-off change dialog only while it still has a Dialog.
 */
package app.schedule.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import timber.log.Timber;

public final class SafeDismissClickListener implements View.OnClickListener {

    public final DayoffChangeDialog fragment;

    public SafeDismissClickListener(DayoffChangeDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        DialogFragment dayoffChangeDialog = fragment;
        if (dayoffChangeDialog.getDialog() != null) {
            try {
                dayoffChangeDialog.dismiss();
            } catch (IllegalStateException e) {
                // An IllegalStateException from dismiss is logged at debug level, and the click
                // ends without rethrowing it.
                Timber.d(e);
            }
        }
    }
}
