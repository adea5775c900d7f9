/*
 * A dialog button handler that asks its NotCarriedAdapter to redraw every row, whichever button
 * index it receives.
 */
package app.inventory.adapter;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final NotCarriedAdapter host;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.host.notifyDataSetChanged();
    }

    public DialogDismissListener(NotCarriedAdapter notCarriedAdapter) {
        this.host = notCarriedAdapter;
    }
}
