package app.attendance.breaks;

import android.view.View;

import com.peldato.pplus2.R;

import app.export.AttendanceState;
import app.util.helpers.AppUtils;

/**
 * Opens the start or end break dialog based on breakState. When isOnBreak() is true, a
 * mock-location warning is shown first.
 */
public final class BreakToggleClickListener implements View.OnClickListener {

    public final BreakDialogFragment owner;

    public BreakToggleClickListener(BreakDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        owner.binding.rootView.getContext();

        // BREAK_START leads to the start dialog, and any other state leads to the end dialog.
        if (owner.breakState == AttendanceState.BREAK_START) {

            if (owner.isOnBreak()) {
                final g0.b.c.k.a builder = new g0.b.c.k.a(owner.contextWrapper);
                builder.a.n = false;
                builder.a.e = owner.H(R.string.mock_location_detected);
                builder.a.g = owner.H(R.string.disable_mock_location_rationale);

                // Cancel restarts location tracking. Proceed still opens the start dialog.
                builder.c(android.R.string.cancel, new MockLocationDismissListener(owner));
                builder.g(R.string.proceed, new BreakResumeConfirmListener(owner));

                AppUtils.showDialogForFragment(owner, builder.a());
            } else {
                owner.showStartBreakDialog();
            }
        } else {
            if (owner.isOnBreak()) {
                final g0.b.c.k.a builder = new g0.b.c.k.a(owner.contextWrapper);
                builder.a.n = false;
                builder.a.e = owner.H(R.string.mock_location_detected);
                builder.a.g = owner.H(R.string.disable_mock_location_rationale);

                // Cancel restarts location tracking. Proceed still opens the end dialog.
                builder.c(android.R.string.cancel, new MockLocationCancelListener(owner));
                builder.g(R.string.proceed, new BreakStartConfirmListener(owner));

                AppUtils.showDialogForFragment(owner, builder.a());
            } else {
                owner.showEndBreakDialog();
            }
        }
    }
}
