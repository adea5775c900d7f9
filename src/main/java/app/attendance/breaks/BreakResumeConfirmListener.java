/*
 * Proceed button of the mock-location warning that BreakToggleClickListener shows when breakState
 * is BREAK_START. It opens the start-break dialog.
 */
package app.attendance.breaks;

import android.content.DialogInterface;

public final class BreakResumeConfirmListener implements DialogInterface.OnClickListener {

    public final BreakDialogFragment owner;

    public BreakResumeConfirmListener(BreakDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.showStartBreakDialog();
    }
}
