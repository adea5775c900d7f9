/*
 * Registered by ItemSearchViewModel.reload on each new query LiveData, this observer copies every
 * emitted option list into the view model's mediator as its current value.
 */
package app.inventory.list;

import java.util.List;

import androidx.lifecycle.Observer;

import app.data.ui.SelectableOption;

public final class ItemListObserver2 implements Observer {
    public final ItemSearchViewModel viewModel;

    @Override
    public final void onChanged(Object param) {
        ItemSearchViewModel model = viewModel;
        List<SelectableOption> t = (List<SelectableOption>) param;
        model.mediator.setValue(t);
    }

    public ItemListObserver2(ItemSearchViewModel viewModelRef) {
        this.viewModel = viewModelRef;
    }
}
