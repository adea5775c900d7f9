/*
 * Registered by ItemSearchViewModel on ownerId, so each owner change calls reload, which reads
 * every filter value itself and rebuilds the query.
 */
package app.inventory.list;

import androidx.lifecycle.Observer;

public final class SearchIdObserver implements Observer {
    public final ItemSearchViewModel viewModel;

    @Override
    public final void onChanged(Object param) {
        ItemSearchViewModel model = viewModel;
        Long t = (Long) param;
        model.reload();
    }

    public SearchIdObserver(ItemSearchViewModel viewModelRef) {
        this.viewModel = viewModelRef;
    }
}
