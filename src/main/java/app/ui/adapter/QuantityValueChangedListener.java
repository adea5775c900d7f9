/*
 * Handles an edited quantity in a transaction-detail row. It writes the value into the unit entry,
 * builds a TransactionNearExpiryDetail from the row's group and that entry, and hands it to the
 * near-expiry activity's view model. It then restarts the row's background negative-stock check so
 * the error line follows the change.
 */
package app.ui.adapter;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.zalvolia.inventorymoduleapi.activity.TransactionNearExpiryActivity;
import com.zalvolia.inventorymoduleapi.ui.helper.TransactionQuantityView;

import app.data.ui.CycleItemGroup;
import app.data.ui.HeaderSource;
import app.inventory.model.ShelfRule;
import app.inventory.model.TransactionNearExpiryDetail;

public final class QuantityValueChangedListener implements TransactionQuantityView.OnValueChangedListener {
    public final TransactionDetailViewHolder holder;
    public final HeaderSource detail;
    public final CycleItemGroup uom;
    public final TransactionDetailAdapter.Callback callback;
    public final TransactionQuantityView quantityView;
    public final long[] quantityIds;
    public final ShelfRule stock;
    public final long warehouseId;

    public QuantityValueChangedListener(TransactionDetailViewHolder holder, HeaderSource detail, CycleItemGroup uom,
                                        TransactionDetailAdapter.Callback callback, TransactionQuantityView quantityView, long[] quantityIds,
                                        ShelfRule stock, long warehouseId) {
        this.holder = holder;
        this.detail = detail;
        this.uom = uom;
        this.callback = callback;
        this.quantityView = quantityView;
        this.quantityIds = quantityIds;
        this.stock = stock;
        this.warehouseId = warehouseId;
    }

    public final void onValueChanged(Double val) {
        TransactionDetailViewHolder holder = this.holder;
        HeaderSource detail = this.detail;
        CycleItemGroup uom = this.uom;
        TransactionDetailAdapter.Callback callback = this.callback;
        final LinearLayout quantityView = this.quantityView;
        final long[] quantityIds = this.quantityIds;
        final ShelfRule stock = this.stock;
        final long warehouseId = this.warehouseId;
        // This entry is the object held in the adapter's group, so later rebinds show the new
        // value too.
        detail.quantity = val;
        TransactionNearExpiryDetail transactionNearExpiryDetail = TransactionNearExpiryDetail.create(uom, detail);
        if (callback != null) {
            // The callback must be a TransactionNearExpiryActivity. invalidateOptionsMenu has the
            // menu rebuilt so it matches the changed details.
            TransactionNearExpiryActivity activity = (TransactionNearExpiryActivity) callback;
            activity.invalidateOptionsMenu();
            activity.viewModel.addDetail(transactionNearExpiryDetail);
        }
        // Cancelling the previous check first keeps an older result from overwriting a newer one,
        // since AsyncTask skips onPostExecute for a cancelled task. cancel(true) also interrupts
        // its thread.
        AsyncTask task = holder.computeTask;
        if (task != null) {
            task.cancel(true);
        }
        // Arguments follow the task constructor's order: the group id fills its warehouseId
        // parameter, and this listener's warehouseId fills its ownerId parameter.
        holder.computeTask = holder.new NegativeStockTask(quantityView.getContext(), uom.id,
                quantityIds, stock, warehouseId);
        holder.computeTask.execute(new Void[0]);
    }
}
