/*
 * Reacts to a new cycle id by reloading the view model's items with that id and its other current
 * filters, then refreshing. When items exist, no brand is chosen yet and the remembered index is
 * in range, it selects the item at that index as the brand. It skips that selection when
 * skipSelection was set at construction.
 */
package app.inventory.list;

public final class ReloadSelectionCallback implements androidx.lifecycle.Observer {
    public final TransactionItemViewModel viewModel;
    public final boolean skipSelection;

    public ReloadSelectionCallback(TransactionItemViewModel viewModel, boolean skipSelection) {
        this.viewModel = viewModel;
        this.skipSelection = skipSelection;
    }

    @Override
    public final void onChanged(Object value) {
        TransactionItemViewModel viewModel = this.viewModel;
        boolean skipSelection = this.skipSelection;
        Long param = (Long) value;
        viewModel.loadItems(param, viewModel.getTypeId(), viewModel.getCategoryId(), viewModel.getOwnerId(), viewModel.getFilterType());
        viewModel.refresh();
        // The bounds check keeps get() from throwing when the reloaded list is shorter than the
        // remembered selectedIndex.
        if (viewModel.scannedItems.size() > 0 && viewModel.getBrandId() == 0
                && viewModel.selectedIndex < viewModel.scannedItems.size()) {
            if (!skipSelection) {
                viewModel.brandId.setValue(viewModel.scannedItems.get(viewModel.selectedIndex).getId());
            }
        }
    }
}
