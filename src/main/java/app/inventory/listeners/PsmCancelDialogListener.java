/*
 * Dialog button handler for the PSM screen: it closes the dialog, clears the view model's
 * titleData by setting it to null, and then calls openReferenceNumbers.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmCancelDialogListener implements DialogInterface.OnClickListener {

    public final InventoryPsmActivity activity;

    public PsmCancelDialogListener(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InventoryPsmActivity activity1 = activity;
        dialog.dismiss();
        activity1.viewModel.titleData.setValue(null);
        activity1.openReferenceNumbers();
    }
}
