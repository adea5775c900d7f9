/*
 * Applies the item picked in the secondary filter dialog. It stores the item's recordId in the
 * view model repository's categoryId, then closes the dialog.
 */
package app.inventory.callback;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.fragment.NotCarriedItemsFragment;

import app.data.ui.ShortNameLabel;
import app.inventory.viewmodel.OsaSummaryViewModel;

import java.util.List;

/**
 * Dialog click listener that passes the chosen item's id to the secondary filter.
 */
public final class NotCarriedSecondaryDialogListener implements DialogInterface.OnClickListener {

    public final NotCarriedItemsFragment fragment;
    public final List<ShortNameLabel> items;

    public NotCarriedSecondaryDialogListener(NotCarriedItemsFragment fragment, List<ShortNameLabel> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OsaSummaryViewModel viewModel = fragment.viewModel;
        // which indexes items in the same order the dialog lists them.
        long id = items.get(which).recordId;
        // Only categoryId changes here; the primary brandId filter is left as it was.
        viewModel.repository.categoryId.setValue(id);
        dialog.dismiss();
    }
}
