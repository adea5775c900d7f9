package app.schedule.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * The listener holds no state, so one shared instance serves every dialog.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog closes on its own.
    }
}
