/*
 * Registered by ItemSearchViewModel on brandId, so each brand change calls reload, which rereads
 * all filters and builds a fresh query source.
 */
package app.inventory.list;

import androidx.lifecycle.Observer;

public final class SearchFilterObserver implements Observer {
    public final ItemSearchViewModel viewModel;

    @Override
    public final void onChanged(Object param) {
        ItemSearchViewModel model = this.viewModel;
        Long t = (Long) param;
        model.reload();
    }

    public SearchFilterObserver(ItemSearchViewModel viewModelRef) {
        this.viewModel = viewModelRef;
    }
}
