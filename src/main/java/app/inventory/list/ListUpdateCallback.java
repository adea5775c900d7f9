/*
 * Forwards each list the observed source emits into the view model's mediator. Any value that is
 * not a List throws ClassCastException at the cast.
 */
package app.inventory.list;

import java.util.List;

public final class ListUpdateCallback implements androidx.lifecycle.Observer {
    public final TransactionItemViewModel viewModel;

    public ListUpdateCallback(TransactionItemViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object value) {
        TransactionItemViewModel viewModel = this.viewModel;
        List param = (List) value;
        viewModel.mediator.setValue(param);
    }
}
