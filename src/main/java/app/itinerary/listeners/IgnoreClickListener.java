package app.itinerary.listeners;

import android.content.DialogInterface;

public final class IgnoreClickListener implements DialogInterface.OnClickListener {
    /**
     * Cancel button of the save itinerary dialog; does nothing beyond closing the dialog.
     *
     * @param dialog the dialog interface that triggered this
     * @param which the button that was pressed
     */
    public final void onClick(DialogInterface dialog, int which) {
    }

    /**
     * The class has no fields, so this one shared instance can serve every dialog.
     */
    public static final IgnoreClickListener INSTANCE;

    static {
        IgnoreClickListener instance = new IgnoreClickListener();
        INSTANCE = instance;
    }
}
