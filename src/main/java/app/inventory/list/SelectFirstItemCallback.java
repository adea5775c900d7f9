/*
 * Reacts to a new category id by reloading items with it in the category slot and the view model's
 * other current filters, then refreshing. Afterwards it selects the first item's id as the brand
 * and resets selectedIndex to 0, or clears the brand to null when nothing loaded.
 */
package app.inventory.list;

public final class SelectFirstItemCallback implements androidx.lifecycle.Observer {
    public final TransactionItemViewModel viewModel;

    public SelectFirstItemCallback(TransactionItemViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object value) {
        TransactionItemViewModel viewModel = this.viewModel;
        Long param = (Long) value;
        viewModel.loadItems(viewModel.getCycleId(), viewModel.getTypeId(), param, viewModel.getOwnerId(), viewModel.getFilterType());
        viewModel.refresh();
        if (viewModel.scannedItems.size() == 0) {
            viewModel.brandId.setValue(null);
        } else {
            viewModel.brandId.setValue(viewModel.scannedItems.get(0).getId());
            viewModel.selectedIndex = 0;
        }
    }
}
