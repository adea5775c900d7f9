/*
 * On a dialog button press, reloads the activity's items for the current search text and hands the
 * activity's items list to the adapter. Both branches of the filter-id check make the same call,
 * so the selected filter does not change what runs here.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.zalvolia.inventorymoduleapi.activity.ItemSearchActivity;

public final class ClearSearchDialogListener implements DialogInterface.OnClickListener {
    public final ItemSearchActivity activity;

    public ClearSearchDialogListener(ItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        ItemSearchActivity activity = this.activity;
        if (activity.selectedFilter.getId() == 0L) {
            activity.loadItems(activity.searchView.getQuery().toString());
        } else {
            activity.loadItems(activity.searchView.getQuery().toString());
        }
        activity.adapter.setItems(activity.items);
        activity.adapter.notifyDataSetChanged();
    }
}
