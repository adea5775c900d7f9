/*
 * Runnable that copies the transaction activity's current searchQuery into the view model's
 * selectedSearch value, reaching the activity through the NoteCallback it was built with.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;

public final class TransactionNoteRunnable implements Runnable {

    public final InventoryTransactionActivity.NoteCallback parent;

    public TransactionNoteRunnable(InventoryTransactionActivity.NoteCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        InventoryTransactionActivity activity = parent.activity;
        InventoryTransactionViewModel viewModel = activity.viewModel;
        String str = activity.searchQuery;
        // The query is read when the task runs, not when it was created, so edits made before it
        // runs are included.
        viewModel.dataHelper.selectedSearch.setValue(str);
    }
}
