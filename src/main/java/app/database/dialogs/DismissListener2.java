/*
 * Stateless button handler that closes the dialog it is attached to, whichever button was pressed.
 */
package app.database.dialogs;

import android.content.DialogInterface;

public final class DismissListener2 implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough since the class keeps no state.
     */
    public static final DismissListener2 INSTANCE = new DismissListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
