/*
 * Runs on the main thread after the selection is restored, and first hides the progress layout.
 * With scanned items, it copies their ids into a long array and starts InventoryItemSearchActivity
 * for result 101 with the activity's owner id, cycle id and date. With no scanned items, it calls
 * openItem(0L, 0) instead.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;
import com.peldato.pplus2.inventory.viewmodel.PsmViewModel;

import app.inventory.model.Product;

import java.util.List;

public final class PsmSearchLauncher implements Runnable {
    public final InventoryPsmActivity activity;

    public PsmSearchLauncher(InventoryPsmActivity inventoryPsmActivity) {
        this.activity = inventoryPsmActivity;
    }

    @Override
    public final void run() {
        InventoryPsmActivity inventoryPsmActivity = this.activity;
        inventoryPsmActivity.binding.progressLayout.setVisibility(View.GONE);
        int size = inventoryPsmActivity.viewModel.pagingHelper.scannedItems.size();
        int i = 0;
        if (size > 0) {
            PsmViewModel viewModel = inventoryPsmActivity.viewModel;
            // The paging helper's filterType is set only when the view model is already in filter
            // mode 4.
            if (viewModel.getFilterMode() == 4) {
                viewModel.pagingHelper.filterType.setValue(viewModel.getFilterMode());
            }
            long ownerId = inventoryPsmActivity.getOwnerId();
            Long cycleId = inventoryPsmActivity.getCycleId();
            String date = inventoryPsmActivity.getDate();
            List<Product> items = inventoryPsmActivity.viewModel.pagingHelper.scannedItems;
            int count = items.size();
            long[] itemIds = new long[count];
            for (; i < count; i++) {
                itemIds[i] = items.get(i).getId();
            }
            inventoryPsmActivity.startActivityForResult(InventoryItemSearchActivity.createIntent(inventoryPsmActivity, 0L, ownerId, cycleId, date, 4, itemIds, false), 101);
        } else {
            inventoryPsmActivity.openItem(0L, 0);
        }
    }
}
