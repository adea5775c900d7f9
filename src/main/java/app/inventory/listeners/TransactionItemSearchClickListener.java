/*
 * Opens the item search screen from an inventory transaction. It passes the view model's header
 * and owner ids, the loaded header's id, and the ids the formulae DAO reports as available for
 * that header, owner and header id. The result comes back to the transaction activity's
 * onActivityResult.
 */
package app.inventory.listeners;

import android.view.View;

import app.data.dao.InventoryCountRepository;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

public final class TransactionItemSearchClickListener implements View.OnClickListener {

    public final InventoryTransactionActivity activity;

    public TransactionItemSearchClickListener(InventoryTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InventoryTransactionActivity activity1 = activity;

        InventoryTransactionViewModel viewModel = activity1.viewModel;

        long headerId = viewModel.headerId;
        long locationId = viewModel.ownerId;
        Long lastIdCount = viewModel.loadHeader().getId();
        // The DAO comes from the database singleton for this context, not from the view model's
        // own database field.
        InventoryCountRepository inventoryCountRepository = InventoryModuleDatabase.getInstance(activity1).getTransactionTypeFormulaeDao();

        InventoryTransactionViewModel viewModel1 = activity1.viewModel;
        // Request code 1 identifies this search when its result returns to the activity.
        activity1.startActivityForResult(InventoryItemSearchActivity.createIntent(activity1, headerId, locationId, lastIdCount,
                "", 3, inventoryCountRepository.getAvailableIds(viewModel1.headerId, viewModel1.ownerId, Long.valueOf(viewModel1.loadHeader().getId())), true), 1);
    }
}
