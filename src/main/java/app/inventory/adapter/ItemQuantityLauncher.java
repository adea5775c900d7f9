/*
 * Opens the item-quantity screen for one row's item when the row is clicked. It casts the stored
 * listener to TransactionItemListener to reach its activity. It reads the current cycle id and
 * owner id from that activity's view model, then starts ItemQuantityActivityKt for a result with
 * request code 2. Nothing happens when the listener is null.
 */
package app.inventory.adapter;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.activity.ItemQuantityActivityKt;

import app.data.ui.PeriodGroup;
import app.inventory.listeners.TransactionItemListener;

public final class ItemQuantityLauncher implements View.OnClickListener {
    public final TransactionDetailAdapter2.TransactionDetailListener listener;
    public final int position;
    public final PeriodGroup group;

    public ItemQuantityLauncher(TransactionDetailAdapter2.TransactionDetailListener transactionListener, int i, PeriodGroup periodGroup) {
        this.listener = transactionListener;
        this.position = i;
        this.group = periodGroup;
    }

    @Override
    public final void onClick(View view) {
        TransactionDetailAdapter2.TransactionDetailListener transactionListener = this.listener;
        PeriodGroup periodGroup = this.group;
        if (transactionListener != null) {
            long itemId = periodGroup.itemId;
            // The cast requires the listener to be a TransactionItemListener; any other
            // implementation throws ClassCastException on click.
            InventoryTransactionActivity activity = ((TransactionItemListener) transactionListener).activity;
            long cycleId = activity.viewModel.getCycle().getId();
            long ownerId = activity.viewModel.ownerId;
            // PARAM_DATE is put as an explicit null String, so the extra exists but carries no
            // date.
            Intent intent = new Intent(activity, ItemQuantityActivityKt.class).putExtra("PARAM_ITEM_ID", itemId)
                    .putExtra("PARAM_CYCLE_ID", cycleId).putExtra("PARAM_DATE", (String) null).putExtra("PARAM_OWNER_ID", ownerId);
            activity.startActivityForResult(intent, 2);
        }
    }
}
