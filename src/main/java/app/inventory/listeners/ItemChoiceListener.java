/*
 * Handles a tap in a single-choice dialog on the item search screen: the tapped position picks an
 * entry from the list given at construction, and that entry's recordId becomes the store in the
 * activity's view model state.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import app.data.ui.ShortNameRef;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

import java.util.List;

/**
 * Sets the picked entry's recordId as the store, refreshes the header info and closes the dialog.
 */
public final class ItemChoiceListener implements DialogInterface.OnClickListener {

    public final InventoryItemSearchActivity activity;
    /**
     * Must follow the dialog's entry order, because the clicked position indexes this list
     * directly.
     */
    public final List<ShortNameRef> items;

    public ItemChoiceListener(InventoryItemSearchActivity activity, List<ShortNameRef> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        var act = activity;
        var list = items;
        Long storeId = list.get(position).recordId;
        // setValue updates the LiveData at once on the main thread, so refreshHeaderInfo on the
        // next line can already read the new store.
        act.viewModel.state.store.setValue(storeId);
        act.refreshHeaderInfo();
        dialog.dismiss();
    }
}
