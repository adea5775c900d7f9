/*
 * Handles a choice from a list dialog on the transaction screen. It flags the activity as needing
 * a refresh, sets the chosen ShortNameLabel's record id as the label filter, rebuilds the options
 * menu and closes the dialog.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;

import app.data.ui.ShortNameLabel;

import java.util.List;

public final class TransactionItemClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public final InventoryTransactionActivity activity;

    public final List items;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // needsRefresh is set before setValue, which notifies observers of the label filter
        // synchronously, so the flag is already true when they react.
        activity.needsRefresh = true;
        InventoryTransactionViewModel viewModel = activity.viewModel;
        long labelId = ((ShortNameLabel)items.get(i)).recordId;
        viewModel.filters.labelId.setValue(labelId);
        activity.invalidateOptionsMenu();
        dialogInterface.dismiss();
    }

    public TransactionItemClickListener(InventoryTransactionActivity inventorytransactionactivity, List list)
    {
        activity = inventorytransactionactivity;
        items = list;
    }
}
