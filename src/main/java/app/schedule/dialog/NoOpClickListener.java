package app.schedule.dialog;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves all dialogs. Closing is left to the dialog's default
 * button behaviour.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only reads the dialog's static code; no further action
        int code = DayoffChangeDialog.DEFAULT_CODE;
    }
}
