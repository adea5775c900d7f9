/*
 * Handles a choice from a list dialog on the PSM screen. It takes the ShortNameLabel at the tapped
 * index, sets its record id as the view model's label filter, rebuilds the options menu and closes
 * the dialog.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;
import com.peldato.pplus2.inventory.viewmodel.PsmViewModel;

import app.data.ui.ShortNameLabel;

import java.util.List;

public final class PsmItemClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public final InventoryPsmActivity activity;

    public final List items;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        PsmViewModel viewModel = activity.viewModel;
        // The tapped position indexes items directly, so items must follow the dialog's entry
        // order.
        long labelId = ((ShortNameLabel)items.get(i)).recordId;
        viewModel.items.labelId.setValue(labelId);
        activity.invalidateOptionsMenu();
        dialogInterface.dismiss();
    }

    public PsmItemClickListener(InventoryPsmActivity inventorypsmactivity, List list)
    {
        activity = inventorypsmactivity;
        items = list;
    }
}
