/*
 * Moves the PSM screen's selection to the next scanned product, wrapping from the last product to
 * the first, and selects it by id. With no scanned items, it shows the empty state with zero
 * values and hides the loading view instead.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import app.inventory.list.TransactionItemViewModel;
import app.inventory.model.Product;

public final class PsmNextItemRunnable implements Runnable
{
    public final InventoryPsmActivity activity;

    @Override
    public final void run()
    {
        if(activity.viewModel.items.scannedItems.size() > 0)
        {
            TransactionItemViewModel items = activity.viewModel.items;
            if(items.scannedItems.size() != 0)
            {
                // wrap around to the first product
                if(++items.selectedIndex >= items.scannedItems.size())
                {
                    items.selectedIndex = 0;
                }
                // Example: with 3 items and selectedIndex 2, the increment gives 3, which resets
                // to 0, so the first product is picked.
                Product product = items.scannedItems.get(items.selectedIndex);
                if(product != null)
                {
                    items.selectItem(product.getId());
                }
            }
        }
        else
        {
            // Visibility 8 is View.GONE.
            activity.updateEmptyState(0L, 0);
            activity.binding.loadingView.setVisibility(8);
        }
    }

    public PsmNextItemRunnable(InventoryPsmActivity inventorypsmactivity)
    {
        activity = inventorypsmactivity;
    }
}
