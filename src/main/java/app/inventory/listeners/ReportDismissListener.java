/*
 * Shared stateless handler that closes whichever report dialog it is attached to, ignoring which
 * button was pressed.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

public final class ReportDismissListener implements DialogInterface.OnClickListener {

    public static final ReportDismissListener INSTANCE = new ReportDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
