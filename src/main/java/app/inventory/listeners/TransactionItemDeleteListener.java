/*
 * Swipe-button handler that deletes a transaction row. For a valid position, it deletes the detail
 * record of each HeaderSource in that PeriodGroup by id and sets the view model's dataChanged
 * flag. The view is refreshed in every case, including an out-of-range position.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;

import app.data.ui.HeaderSource;
import app.data.ui.PeriodGroup;
import app.ui.swipe.SwipeButtonCallback;

import java.util.List;

public final class TransactionItemDeleteListener implements SwipeButtonCallback.OnButtonClickListener {
    public final InventoryTransactionActivity activity;

    public TransactionItemDeleteListener(InventoryTransactionActivity inventoryTransactionActivity) {
        this.activity = inventoryTransactionActivity;
    }

    @Override
    public final void onClick(SwipeButtonCallback.SwipeButton swipeButton, int i) {
        InventoryTransactionActivity inventoryTransactionActivity = this.activity;
        InventoryTransactionViewModel inventoryTransactionViewModel = inventoryTransactionActivity.viewModel;
        List<PeriodGroup> items = inventoryTransactionViewModel.getItems();
        // A position of -1, or one past the end of the list, skips the deletion but still
        // refreshes.
        if (i > -1 && i < items.size()) {
            for (HeaderSource headerSource : items.get(i).items) {
                inventoryTransactionViewModel.database.getTransactionTypeFormulaeDao().deleteByDetailId(headerSource.id);
            }
            inventoryTransactionViewModel.dataChanged = true;
        }
        inventoryTransactionActivity.refreshView();
    }
}
