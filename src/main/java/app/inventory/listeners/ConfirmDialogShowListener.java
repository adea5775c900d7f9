/*
 * When the dialog is shown, replaces the positive button's click handler with a
 * ReferenceNumberClickListener that holds the activity, the edit text and the dialog. The cast
 * requires an androidx AlertDialog. The button can only be fetched once the dialog is showing,
 * which is why this runs in onShow.
 */
package app.inventory.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

import java.util.Objects;

public final class ConfirmDialogShowListener implements DialogInterface.OnShowListener {
    public final InventoryTransactionActivity activity;
    public final EditText editText;

    public ConfirmDialogShowListener(InventoryTransactionActivity inventoryTransactionActivity, EditText editText) {
        this.activity = inventoryTransactionActivity;
        this.editText = editText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        InventoryTransactionActivity inventoryTransactionActivity = this.activity;
        EditText editText = this.editText;
        Objects.requireNonNull(inventoryTransactionActivity);
        // replace the positive button's handler so the dialog is not dismissed automatically
        ((androidx.appcompat.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new ReferenceNumberClickListener(inventoryTransactionActivity, editText, dialogInterface));
    }
}
