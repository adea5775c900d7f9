/*
 * Handles a choice from a list dialog on the transaction screen. It flags the activity as needing
 * a refresh, sets the chosen ShortNameRef's record id as the ref filter, rebuilds the options menu
 * and closes the dialog.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;

import app.data.ui.ShortNameRef;

import java.util.List;

public final class TransactionTypeClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public final InventoryTransactionActivity activity;

    public final List items;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        activity.needsRefresh = true;
        InventoryTransactionViewModel viewModel = activity.viewModel;
        // The tapped position indexes items directly, so items must follow the dialog's entry
        // order. An index past the end throws IndexOutOfBoundsException.
        long refId = ((ShortNameRef)items.get(i)).recordId;
        viewModel.filters.refId.setValue(refId);
        activity.invalidateOptionsMenu();
        dialogInterface.dismiss();
    }

    public TransactionTypeClickListener(InventoryTransactionActivity inventorytransactionactivity, List list)
    {
        activity = inventorytransactionactivity;
        items = list;
    }
}
