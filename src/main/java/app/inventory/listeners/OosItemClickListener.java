/*
 * Handles a swipe button on a row of the inventory transaction list. If the row's PeriodGroup
 * already has an amount, the tap clears it: amount goes to 0, each item's quantity is set to null,
 * the stored status is updated through the formulae DAO, and the view model is marked changed.
 * Otherwise it offers the stored reasons in a single-choice dialog, and
 * TransactionReasonDialogListener handles the pick with the same row position.
 */
package app.inventory.listeners;

import android.widget.ArrayAdapter;

import app.data.ui.HeaderSource;
import app.data.ui.PeriodGroup;
import app.inventory.model.Category;
import app.inventory.model.InventoryTransactionLine;
import app.util.helpers.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;

import app.ui.swipe.SwipeButtonCallback;

import java.util.ArrayList;
import java.util.List;

public final class OosItemClickListener implements SwipeButtonCallback.OnButtonClickListener {

    public final InventoryTransactionActivity activity;

    public OosItemClickListener(InventoryTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(SwipeButtonCallback.SwipeButton swipeButton, int position) {
        InventoryTransactionActivity activity1 = activity;
        PeriodGroup item = (PeriodGroup) activity1.adapter.getCurrentList().get(position);

        // A null row or one with no amount falls through to the reason dialog below.
        if(item != null && item.hasAmount()) {
                InventoryTransactionViewModel viewModel = activity1.viewModel;
                int position1 = position;

                PeriodGroup periodGroup = (PeriodGroup) activity1.adapter.getCurrentList().get(position1);

                if(periodGroup != null) {
                    periodGroup.amount = 0L;

                    List<InventoryTransactionLine> lines = new ArrayList();

                    for (HeaderSource headerSource : periodGroup.items) {
                        headerSource.quantity = null;
                        lines.add(InventoryTransactionLine.create(periodGroup, headerSource));
                    }

                        viewModel.database.getTransactionTypeFormulaeDao().updateStatus(periodGroup.id, periodGroup.key);
                    // Set only when the group was found, so a null group leaves dataChanged as it
                    // was.
                    viewModel.dataChanged = true;
                }

                // The row is redrawn even when the group was null, and the method returns so no
                // reason dialog opens after a clear.
                activity1.adapter.notifyItemChanged(position);
                return;
        }

        InventoryTransactionViewModel viewModel1 = activity1.viewModel;

        List<Category> categories = viewModel1.database.getReasonDao().getAll();

        // With no reasons stored there is nothing to choose, so a short toast is shown instead of
        // an empty dialog.
        if (categories.isEmpty()) {

            AppUtils.showShortToast(activity, activity1.getString(R.string.no_oos_found));

        } else {

            ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, categories);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity1);
            builder.setTitle(R.string.select_reason);
            // Not cancelable, so the dialog closes only through a choice or the Cancel button,
            // whose null listener just dismisses it.
            builder.setCancelable(false);
            builder.setSingleChoiceItems(adapter, 0, new TransactionReasonDialogListener(activity1, position, adapter));
            builder.setNegativeButton(R.string.cancel, null);

            AppUtils.showDialogSafely(activity1, builder.create());
        }

    }
}
