package app.attendance.breaks;

import android.view.View;
import timber.log.Timber;

public final class DismissDialogListener implements View.OnClickListener {

    public final BreakDialogFragment owner;

    public DismissDialogListener(BreakDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // dismiss runs only while the dialog is set, and an IllegalStateException is logged rather than thrown.
        if (owner.getDialog() != null) {
            try {
                owner.dismiss();
            } catch (IllegalStateException exception) {
                Timber.e(exception);
            }
        }
    }
}
