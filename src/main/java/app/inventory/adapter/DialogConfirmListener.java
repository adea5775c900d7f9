/*
 * Dialog button handler that makes the not-carried adapter rebind every row, so each switch again
 * reflects its option's carried amount.
 */
package app.inventory.adapter;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final NotCarriedAdapter adapter;

    public DialogConfirmListener(NotCarriedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        adapter.notifyDataSetChanged();
    }
}
