/*
 * Registered by ItemSearchViewModel on searchText, so each text change calls reload, which builds
 * the LIKE pattern from the current text itself.
 */
package app.inventory.list;

import androidx.lifecycle.Observer;

public final class SearchTextObserver2 implements Observer {
    public final ItemSearchViewModel viewModel;

    @Override
    public final void onChanged(Object param) {
        ItemSearchViewModel model = viewModel;
        String t = (String) param;
        model.reload();
    }

    public SearchTextObserver2(ItemSearchViewModel viewModelRef) {
        this.viewModel = viewModelRef;
    }
}
