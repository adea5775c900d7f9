/*
 * Dialog button handler that puts the given spinner back on its first entry, whatever button was
 * pressed.
 */
package app.database.dialogs;

import android.content.DialogInterface;
import android.widget.Spinner;

public final class ResetSpinnerListener implements DialogInterface.OnClickListener {
    public final Spinner spinner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        spinner.setSelection(0);
    }

    public ResetSpinnerListener(Spinner spinner) {
        this.spinner = spinner;
    }
}
