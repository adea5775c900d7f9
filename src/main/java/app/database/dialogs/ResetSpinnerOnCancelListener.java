/*
 * Same behaviour as ResetSpinnerListener: a button click handler that sets the spinner back to
 * position 0.
 */
package app.database.dialogs;

import android.content.DialogInterface;
import android.widget.Spinner;

public final class ResetSpinnerOnCancelListener implements DialogInterface.OnClickListener {
    public final Spinner spinner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        spinner.setSelection(0);
    }

    public ResetSpinnerOnCancelListener(Spinner spinner) {
        this.spinner = spinner;
    }
}
