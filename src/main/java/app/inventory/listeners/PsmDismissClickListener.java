/*
 * Dialog button handler that closes the dialog and then sets the PSM view model's message LiveData
 * to null. This clears the value its observers last received.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmDismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public final InventoryPsmActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        activity.viewModel.message.setValue(null);
    }

    public PsmDismissClickListener(InventoryPsmActivity inventorypsmactivity)
    {
        activity = inventorypsmactivity;
    }
}
