/*
 * Applies a reason chosen in a dialog to the PSM items shown: the selected Category is assigned
 * under a header id. Then every PeriodDetail of every shown ExpiryEntry gets quantity 0 and is
 * passed to updateItem, and the dialog closes.
 */
package app.inventory.listeners;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import app.data.ui.ExpiryEntry;
import app.data.ui.PeriodDetail;
import app.inventory.model.Category;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.ArrayList;
import java.util.List;

public final class PsmReasonDialogListener implements DialogInterface.OnClickListener {

    public final InventoryPsmActivity activity;
    public final ArrayAdapter adapter;

    public PsmReasonDialogListener(InventoryPsmActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InventoryPsmActivity activity1 = activity;
        ArrayAdapter arrayAdapter = adapter;
        List<ExpiryEntry> entries = activity1.itemAdapter.getCurrentList();
        // The header id is the first shown entry's id; with an empty list it falls back to the
        // view model's page start.
        long headerId = (entries.size() > 0) ? entries.get(0).id : activity1.viewModel.getPageStart();

        activity1.viewModel.assignItems(headerId, (Category) arrayAdapter.getItem(which));

        // Reset all quantities
        List<PeriodDetail> periodDetails = new ArrayList<>();

        // Details are gathered first and updated afterwards, so no updateItem call runs while the
        // adapter list is being iterated.
        for (ExpiryEntry expiryEntry : activity1.itemAdapter.getCurrentList()) {
            periodDetails.addAll(expiryEntry.details);
        }

        for (PeriodDetail periodDetail : periodDetails) {
            periodDetail.quantity = 0.0;
            activity1.viewModel.updateItem(periodDetail);
        }

        dialog.dismiss();
    }
}
