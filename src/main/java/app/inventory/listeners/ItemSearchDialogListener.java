/*
 * Reacts to a pick in a dialog whose rows are ShortNameLabel objects: the chosen row's recordId is
 * written to the repository's endDate value, the header is refreshed, and the dialog closes.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import app.data.ui.ShortNameLabel;
import app.inventory.viewmodel.PsmSummaryViewModel;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

import java.util.List;

public final class ItemSearchDialogListener implements DialogInterface.OnClickListener {

    public final InventoryItemSearchActivity activity;
    public final List items;

    public ItemSearchDialogListener(InventoryItemSearchActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InventoryItemSearchActivity activity1 = activity;
        List list = items;
        PsmSummaryViewModel viewModel = activity1.viewModel;
        // which is the tapped row index, so items must be in the same order as the rows the dialog
        // shows.
        long recordId = ((ShortNameLabel) list.get(which)).recordId;
            viewModel.repository.endDate.setValue(recordId);
            activity1.refreshHeaderInfo();
            dialog.dismiss();

    }
}
