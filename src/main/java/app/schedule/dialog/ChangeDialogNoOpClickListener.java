/*
 * Stateless button listener whose onClick only reads a constant and changes nothing; the submit
 * confirmation uses its shared INSTANCE as the cancel action.
 */
package app.schedule.dialog;

import android.content.DialogInterface;

public final class ChangeDialogNoOpClickListener implements DialogInterface.OnClickListener {
    public static final ChangeDialogNoOpClickListener INSTANCE = new ChangeDialogNoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        int defaultCode = ScheduleChangeDialog.DEFAULT_CODE;
    }
}
