/*
 * Stateless dialog button handler that just dismisses the dialog it was clicked in; holding no
 * fields, one shared INSTANCE serves every caller.
 */
package app.inventory.callback;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
