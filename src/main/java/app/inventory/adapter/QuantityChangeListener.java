/*
 * Handles a quantity change on a near-expiry detail row. The new value is written into the shared
 * HeaderSource and turned into a TransactionNearExpiryDetail. When a callback exists, the record
 * is upserted through the activity's view model, the options menu is rebuilt and quantityZeroed is
 * set. Finally the holder's negative stock check is restarted for the latest value, cancelling one
 * still in flight.
 */
package app.inventory.adapter;

import android.os.AsyncTask;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.NearExpiryTransactionViewModel;
import com.peldato.pplus2.view.TransactionQuantityView;

import app.data.ui.CycleItemGroup;
import app.data.ui.HeaderSource;
import app.inventory.model.ShelfRule;
import app.inventory.model.TransactionNearExpiryDetail;

import java.util.Objects;

public final class QuantityChangeListener implements TransactionQuantityView.OnValueChangedListener {
    public final CycleItemGroup line;
    public final long[] lineIds;
    public final TransactionDetailAdapter.DetailCallback listener;
    public final ShelfRule product;
    public final HeaderSource value;
    public final TransactionQuantityView quantityView;
    public final TransactionDetailViewHolder owner;
    public final long transactionId;

    public QuantityChangeListener(
            TransactionDetailViewHolder owner,
            HeaderSource value,
            CycleItemGroup detail,
            TransactionDetailAdapter.DetailCallback listener,
            TransactionQuantityView quantityView,
            long[] longs,
            ShelfRule product,
            long transactionId) {
        this.owner = owner;
        this.value = value;
        this.line = detail;
        this.listener = listener;
        this.quantityView = quantityView;
        this.lineIds = longs;
        this.product = product;
        this.transactionId = transactionId;
    }

    @Override
    public final void onValueChanged(Double d) {
        TransactionDetailViewHolder owner = this.owner;
        HeaderSource value = this.value;
        CycleItemGroup detail = this.line;
        TransactionDetailAdapter.DetailCallback listener = this.listener;
        TransactionQuantityView quantityView = this.quantityView;
        long[] longs = this.lineIds;
        ShelfRule product = this.product;
        long transactionId = this.transactionId;
        Objects.requireNonNull(owner);
        // Must precede create so the record carries the new quantity; a null value is stored as it
        // is.
        value.quantity = d;
        TransactionNearExpiryDetail transactionDetail = TransactionNearExpiryDetail.create(detail, value);

        if (listener != null) {
            // The callback must be the near-expiry activity, otherwise ClassCastException.
            NearExpiryTransactionActivity activity = (NearExpiryTransactionActivity) listener;
            activity.invalidateOptionsMenu();

            NearExpiryTransactionViewModel viewModel = activity.viewModel;
            viewModel.database.getNearExpiryDao().upsertAndReturnId(transactionDetail);
            // Set on every change, whatever the new value.
            viewModel.quantityZeroed = true;
        }
        AsyncTask task = owner.negativeCheckTask;
        if (task != null) {
            // cancel(true) may interrupt a running check, and a cancelled AsyncTask skips
            // onPostExecute, so an older result cannot arrive after the newer one.
            task.cancel(true);
        }
        // An AsyncTask runs only once, so each change builds a fresh task bound to this holder.
        owner.negativeCheckTask = owner.new NegativeStockCheckTask(quantityView.getContext(), detail.itemId, longs, product, transactionId);
        owner.negativeCheckTask.execute();
    }
}
