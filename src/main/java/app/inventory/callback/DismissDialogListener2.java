/*
 * Stateless click listener that only dismisses its dialog; one shared instance serves every
 * caller.
 */
package app.inventory.callback;

import android.content.DialogInterface;

/**
 * Dialog click listener that dismisses the dialog.
 */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    /**
     * Shared instance; it holds no state, so reuse across dialogs is harmless.
     */
    public static final DismissDialogListener2 instance = new DismissDialogListener2();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
