/*
 * Reacts to a new value in one quantity field of a transaction row. It writes the value into the
 * row's HeaderSource and builds an InventoryTransactionLine from the group and that source. It
 * saves the line through the activity's view model when a callback is present, then restarts the
 * holder's ReasonLoadTask for the item. The holder, source, group, item id list, cycle and date
 * are all fixed when the listener is created at bind time.
 */
package app.inventory.adapter;

import android.os.AsyncTask;

import com.peldato.pplus2.view.TransactionQuantityView;

import app.data.ui.HeaderSource;
import app.data.ui.PeriodGroup;
import app.inventory.listeners.TransactionActivityCallback;
import app.inventory.model.InventoryTransactionLine;
import app.inventory.model.ShelfRule;

import java.util.List;
import java.util.Objects;

public final class QuantityChangedListener implements TransactionQuantityView.OnValueChangedListener {
    public final ItemDetailViewHolder holder;
    public final HeaderSource source;
    public final PeriodGroup group;
    public final TransactionDetailAdapter2.TransactionDetailCallback callback;
    public final TransactionQuantityView quantityView;
    public final List itemIds;
    public final ShelfRule cycle;
    public final long date;

    public QuantityChangedListener(ItemDetailViewHolder itemDetailViewHolder, HeaderSource headerSource, PeriodGroup periodGroup, TransactionDetailAdapter2.TransactionDetailCallback transactionDetailCallback, TransactionQuantityView transactionQuantityView, List list, ShelfRule shelfRule, long j) {
        this.holder = itemDetailViewHolder;
        this.source = headerSource;
        this.group = periodGroup;
        this.callback = transactionDetailCallback;
        this.quantityView = transactionQuantityView;
        this.itemIds = list;
        this.cycle = shelfRule;
        this.date = j;
    }

    @Override
    public final void onValueChanged(Double d) {
        ItemDetailViewHolder itemDetailViewHolder = this.holder;
        HeaderSource headerSource = this.source;
        PeriodGroup periodGroup = this.group;
        TransactionDetailAdapter2.TransactionDetailCallback transactionDetailCallback = this.callback;
        TransactionQuantityView transactionQuantityView = this.quantityView;
        List list = this.itemIds;
        ShelfRule shelfRule = this.cycle;
        long j = this.date;
        Objects.requireNonNull(itemDetailViewHolder);
        // The source is updated in place, so the line built next, and any later bind of this row,
        // read the new quantity.
        headerSource.quantity = d;
        InventoryTransactionLine line = InventoryTransactionLine.create(periodGroup, headerSource);
        // Saving is skipped without a callback; when present, the cast requires it to be a
        // TransactionActivityCallback.
        if (transactionDetailCallback != null) {
            ((TransactionActivityCallback) transactionDetailCallback).activity.viewModel.saveItem(line, true);
        }
        // only the latest quantity change keeps a running check
        AsyncTask task = itemDetailViewHolder.quantityTask;
        if (task != null) {
            task.cancel(true);
        }
        (itemDetailViewHolder.quantityTask = itemDetailViewHolder.new ReasonLoadTask(transactionQuantityView.getContext(), periodGroup.itemId, list, shelfRule, j, transactionDetailCallback, periodGroup, headerSource, true)).execute(new Void[0]);
    }
}
