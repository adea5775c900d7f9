/*
 * Applies the cycle picked in the single-choice cycle dialog to the near-expiry list fragment,
 * then dismisses the dialog.
 */
package app.inventory.callback;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;

import app.inventory.model.ShelfRule;

import java.util.List;

/**
 * Handles cycle selection from the single-choice list dialog.
 */
public final class CycleSelectDialogListener implements DialogInterface.OnClickListener {

    public final NearExpiryListFragment fragment;
    public final List<ShelfRule> cycles;

    public CycleSelectDialogListener(NearExpiryListFragment fragment, List<ShelfRule> cycles) {
        this.fragment = fragment;
        this.cycles = cycles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked row index, matching the order of cycles passed to the dialog
        // adapter.
        ShelfRule cycle = cycles.get(which);
        // A null entry is skipped, but the dialog is still dismissed below.
        if (cycle != null) {
            fragment.onCycleSelected(cycle);
        }
        dialog.dismiss();
    }

}
