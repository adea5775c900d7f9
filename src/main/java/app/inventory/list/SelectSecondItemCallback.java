/*
 * Reacts to a new type id by reloading items with it in the type slot and the view model's other
 * current filters, then refreshing. Afterwards it selects the first item's id as the brand and
 * resets selectedIndex to 0, or clears the brand to null when nothing loaded.
 */
package app.inventory.list;

public final class SelectSecondItemCallback implements androidx.lifecycle.Observer {
    public final TransactionItemViewModel viewModel;

    public SelectSecondItemCallback(TransactionItemViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object value) {
        TransactionItemViewModel viewModel = this.viewModel;
        Long param = (Long) value;
        viewModel.loadItems(viewModel.getCycleId(), param, viewModel.getCategoryId(), viewModel.getOwnerId(), viewModel.getFilterType());
        viewModel.refresh();
        if (viewModel.scannedItems.size() == 0) {
            viewModel.brandId.setValue(null);
        } else {
            viewModel.brandId.setValue(viewModel.scannedItems.get(0).getId());
            viewModel.selectedIndex = 0;
        }
    }
}
