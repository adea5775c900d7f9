/*
 * Button click handler that sets the spinner back to position 0; ShowAddValuesDialogTask uses it
 * for its close button.
 */
package app.database.dialogs;

import android.content.DialogInterface;
import android.widget.Spinner;

public final class ResetSpinnerOnDismissListener implements DialogInterface.OnClickListener {
    public final Spinner spinner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        spinner.setSelection(0);
    }

    public ResetSpinnerOnDismissListener(Spinner spinner) {
        this.spinner = spinner;
    }
}
