package app.itinerary.listeners;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * On click of this button, do nothing. Used on alert dialogs.
     *
     * @param dialog the dialog interface that triggered this
     * @param which the button that was pressed
     */
    public final void onClick(DialogInterface dialog, int which) {
    }
    /**
     * The class has no fields, so this one shared instance serves every dialog.
     */
    public static final NoOpClickListener INSTANCE;

    static {
        NoOpClickListener instance = new NoOpClickListener();
        INSTANCE = instance;
    }
}
