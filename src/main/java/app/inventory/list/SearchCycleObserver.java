/*
 * Registered by ItemSearchViewModel on categoryId, so each new category value triggers reload,
 * which reads every filter value itself and rebuilds the query.
 */
package app.inventory.list;

import androidx.lifecycle.Observer;

public final class SearchCycleObserver implements Observer {
    public final ItemSearchViewModel viewModel;

    @Override
    public final void onChanged(Object param) {
        ItemSearchViewModel model = viewModel;
        Long t = (Long) param;
        model.reload();
    }

    public SearchCycleObserver(ItemSearchViewModel viewModelRef) {
        this.viewModel = viewModelRef;
    }
}
