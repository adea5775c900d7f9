package app.schedule.dialog;

import android.content.DialogInterface;

/**
 * Shared, stateless Cancel handler. Reading DEFAULT_CODE has no effect.
 */
public final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        int defaultCode = ScheduleChangeDialog.DEFAULT_CODE;
    }
}
