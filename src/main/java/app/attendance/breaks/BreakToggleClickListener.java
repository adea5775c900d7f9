/*
 * Handles BreakDialogFragment's break toggle button. breakState picks the path: BREAK_START leads
 * to the start-break dialog, and any other state leads to the end-break dialog. When
 * owner.isOnBreak() is true, a mock-location warning comes first. Its Cancel button restarts
 * location tracking and closes the warning. Its Proceed button opens the same dialog that would
 * otherwise open directly.
 */
package app.attendance.breaks;

import android.view.View;

import com.peldato.pplus2.R;

import app.export.AttendanceState;
import app.util.helpers.AppUtils;
import androidx.appcompat.app.AlertDialog;

public final class BreakToggleClickListener implements View.OnClickListener {

    public final BreakDialogFragment owner;

    public BreakToggleClickListener(BreakDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        owner.binding.rootLayout.getContext();

        if (owner.breakState == AttendanceState.BREAK_START) {

            if (owner.isOnBreak()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(owner.contextWrapper);
                // The warning is not cancelable, so back presses and outside taps cannot close it;
                // one of the two buttons must be chosen.
                builder.setCancelable(false);
                builder.setTitle(owner.getString(R.string.mock_location_detected));
                builder.setMessage(owner.getString(R.string.disable_mock_location_rationale));

                builder.setNegativeButton(android.R.string.cancel, new MockLocationDismissListener(owner));
                builder.setPositiveButton(R.string.proceed, new BreakResumeConfirmListener(owner));

                AppUtils.showDialogForFragment(owner, builder.create());
            } else {
                owner.showStartBreakDialog();
            }
        } else {
            // Same warning as above, but Proceed leads to the end-break dialog and Cancel uses
            // MockLocationCancelListener.
            if (owner.isOnBreak()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(owner.contextWrapper);
                builder.setCancelable(false);
                builder.setTitle(owner.getString(R.string.mock_location_detected));
                builder.setMessage(owner.getString(R.string.disable_mock_location_rationale));

                builder.setNegativeButton(android.R.string.cancel, new MockLocationCancelListener(owner));
                builder.setPositiveButton(R.string.proceed, new BreakStartConfirmListener(owner));

                AppUtils.showDialogForFragment(owner, builder.create());
            } else {
                owner.showEndBreakDialog();
            }
        }
    }
}
