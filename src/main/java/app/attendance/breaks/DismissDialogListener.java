package app.attendance.breaks;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

    public final BreakDialogFragment owner;

    public DismissDialogListener(BreakDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Q0 runs only when n0 is set, and an IllegalStateException is logged rather than thrown.
        if (owner.n0 != null) {
            try {
                owner.Q0(false, false);
            } catch (IllegalStateException exception) {
                r0.a.a.d.d(exception);
            }
        }
    }
}
