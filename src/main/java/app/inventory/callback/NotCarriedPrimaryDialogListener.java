/*
 * Applies the item picked in the primary filter dialog. It stores the item's recordId in the view
 * model repository's brandId, then closes the dialog.
 */
package app.inventory.callback;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.fragment.NotCarriedItemsFragment;

import app.data.ui.ShortNameRef;
import app.inventory.viewmodel.OsaSummaryViewModel;

import java.util.List;

/**
 * Dialog click listener that passes the chosen item's id to the primary filter.
 */
public final class NotCarriedPrimaryDialogListener implements DialogInterface.OnClickListener {

    public final NotCarriedItemsFragment fragment;
    public final List<ShortNameRef> items;

    public NotCarriedPrimaryDialogListener(NotCarriedItemsFragment fragment, List<ShortNameRef> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OsaSummaryViewModel viewModel = fragment.viewModel;
        // which indexes items in the order they were given to the dialog.
        long id = items.get(which).recordId;
        // Setting brandId is what changes the filter; this listener does no filtering itself.
        viewModel.repository.brandId.setValue(id);
        dialog.dismiss();
    }
}
