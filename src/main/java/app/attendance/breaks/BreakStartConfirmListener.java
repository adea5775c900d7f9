/*
 * Proceed button of the mock-location warning that BreakToggleClickListener shows when breakState
 * is not BREAK_START. It opens the end-break dialog.
 */
package app.attendance.breaks;

import android.content.DialogInterface;

public final class BreakStartConfirmListener implements DialogInterface.OnClickListener {

    public final BreakDialogFragment owner;

    public BreakStartConfirmListener(BreakDialogFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.showEndBreakDialog();
    }
}
