/*
 * Registered by ItemSearchViewModel on filterType, so each filter type change calls reload, which
 * rereads all filters and replaces the query source.
 */
package app.inventory.list;

import androidx.lifecycle.Observer;

public final class SearchIntObserver implements Observer {
    public final ItemSearchViewModel viewModel;

    @Override
    public final void onChanged(Object param) {
        ItemSearchViewModel model = viewModel;
        Integer t = (Integer) param;
        model.reload();
    }

    public SearchIntObserver(ItemSearchViewModel viewModelRef) {
        this.viewModel = viewModelRef;
    }
}
