/*
 * Observer that feeds each emitted transaction list to the activity's adapter and refreshes the
 * empty state, with a gate for some filter types.
 */
package app.inventory.listeners;

import androidx.lifecycle.Observer;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

import java.util.List;

public final class TransactionListObserver implements Observer {

    public final InventoryTransactionActivity activity;

    public TransactionListObserver(InventoryTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        var act = activity;
        @SuppressWarnings("unchecked") var list = (List) value;
        // Type ids 1 through 6 all take the gated branch, and any other id takes the else branch.
        if (act.filter.getTypeId() == 1
                || act.filter.getTypeId() == 2
                || act.filter.getTypeId() == 4
                || act.filter.getTypeId() == 5
                || act.filter.getTypeId() == 6
                || act.filter.getTypeId() == 3
        ) {
            // these filters only take the first result after a reload
            if (act.needsRefresh) {
                // Cleared before submitting, so later emissions for these types are dropped until
                // needsRefresh is set again; for example, typeId 3 with needsRefresh false only
                // refreshes the empty state.
                act.needsRefresh = false;
                act.adapter.submitList(list, null);
                act.showItems(list);
            }
        } else {
            act.adapter.submitList(list, null);
            act.showItems(list);
        }
        // Runs for every emission, including those the gate dropped.
        act.refreshEmptyState();
    }
}
