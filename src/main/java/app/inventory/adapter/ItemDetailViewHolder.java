/*
 * Row holder for a transaction detail line, with views looked up once in the constructor. Its
 * ReasonLoadTask reads, off the main thread, which computed types are negative for a session,
 * cycle and area, and builds a comma-separated message from the matching items. On the main thread
 * it then shows that message through showError and saves an InventoryTransactionLine through the
 * activity's view model. When there is nothing to report, the error row is hidden and nothing is
 * saved.
 */
package app.inventory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.ui.HeaderSource;
import app.data.ui.PeriodGroup;
import app.inventory.item.ComputedAreas;
import app.inventory.listeners.TransactionActivityCallback;
import app.inventory.model.InventoryTransactionLine;
import app.inventory.model.ShelfRule;
import app.util.helpers.AppUtils;

import java.util.List;
import java.util.Locale;

public class ItemDetailViewHolder extends RecyclerView.ViewHolder {
    public ReasonLoadTask loadTask = null;
    public TextView labelText;
    public TextView errorText;
    public TextView reasonText;
    public LinearLayout reasonContainer;
    public LinearLayout uomContainer;
    /*
     * The same views under the names TransactionDetailAdapter2 binds them by: the icon is the
     * button that opens the item's quantities, the reason row carries the group's message.
     */
    public ImageView removeButton;
    public TextView nameText;
    public TextView messageText;
    public LinearLayout messageLayout;
    public LinearLayout quantityLayout;
    /** The check started by the last quantity edit; a newer edit cancels it. */
    public ReasonLoadTask quantityTask = null;

    public ItemDetailViewHolder(View itemView) {
        super(itemView);

        ImageView iconView = itemView.findViewById(R.id.ivIcon);
        this.labelText = itemView.findViewById(R.id.tvItemLabel);
        this.errorText = itemView.findViewById(R.id.tvDetailError);
        this.reasonText = itemView.findViewById(R.id.tvReason);
        this.reasonContainer = itemView.findViewById(R.id.llReason);
        this.uomContainer = itemView.findViewById(R.id.llUomQuantity);
        this.removeButton = iconView;
        this.nameText = labelText;
        this.messageText = reasonText;
        this.messageLayout = reasonContainer;
        this.quantityLayout = uomContainer;
    }

    /**
     * The task is an inner class so onPostExecute can reach this holder's views through
     * ItemDetailViewHolder.this. The annotation silences the StaticFieldLeak lint check.
     */
    @SuppressLint("StaticFieldLeak")
    public class ReasonLoadTask extends AsyncTask<Void, Void, String> {
        public Context context;
        public long areaId;
        public List<ComputedAreas> items;
        public ShelfRule session;
        public long cycleId;
        public TransactionDetailAdapter2.TransactionDetailCallback callback;
        public HeaderSource details;
        public PeriodGroup spec;
        public boolean notify;

        /**
         * spec, details and notify are not used in the background step; only onPostExecute reads
         * them to build and save the line.
         */
        public ReasonLoadTask(Context context, long areaId, List<ComputedAreas> items,
                              ShelfRule session, long cycleId,
                              TransactionDetailAdapter2.TransactionDetailCallback callback, PeriodGroup spec,
                              HeaderSource details, boolean notify) {
            this.context = context;
            this.areaId = areaId;
            this.items = items;
            this.session = session;
            this.cycleId = cycleId;

            this.callback = callback;
            this.details = details;
            this.spec = spec;

            this.notify = notify;
        }

        /**
         * Returns null when no description was collected. Otherwise it returns the joined
         * descriptions, with a suffix added when any listed type disallows negatives.
         */
        @Override
        public String doInBackground(Void... params) {
            Context context = this.context;
            long areaId = this.areaId;
            List<ComputedAreas> items = this.items;
            // session must be non-null, because its id is read here on the background thread.
            long sessionId = this.session.getId();
            long cycleId = this.cycleId;

            StringBuilder builder = new StringBuilder();
            final long[] idList = InventoryModuleDatabase.getInstance(context)
                    .getInventoryFormulaDao().getNegativeComputedTypeIds(sessionId, cycleId, areaId);
            boolean hasIssues = false;

            for (ComputedAreas item : items) {
                // Items whose id is not in the negative list are skipped entirely, so they neither
                // add text nor set hasIssues.
                if (!AppUtils.containsLong(idList, item.getId())) {
                    continue;
                }
                // With allow true and alert false, nothing is added. With allow true and alert
                // true, the text is added without hasIssues. With allow false, the text is added
                // and hasIssues is set.
                if (!item.getAllowNegativeComputed() || item.getAlertNegativeComputed()) {
                    if (item.getDescription() != null) {
                        builder.append(item.getDescription()).append(", ");
                    }
                }
                // This runs even when the description was null, so hasIssues can be true while the
                // builder stays empty. In that case the result is still null.
                if (!item.getAllowNegativeComputed()) {
                    hasIssues = true;
                }
            }

            String message = null;
            if (builder.length() != 0) {
                // This drops the trailing ", ": "Flour, Sugar, " becomes "Flour, Sugar". With
                // hasIssues set, the result is "Flour, Sugar. Tap to resolve".
                builder.setLength(builder.length() - 2);
                if (hasIssues) {
                    builder.append(". Tap to resolve");
                }
                message = builder.toString();
            }

            return message;
        }

        /**
         * Runs on the main thread. A null result only hides the error row; a message is shown in
         * the row and also triggers a save.
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result == null) {
                showError(ItemDetailViewHolder.this, null);
            } else {
                String message = String.format(Locale.getDefault(),
                        itemView.getContext().getString(R.string.negative_computed_on_), result);
                showError(ItemDetailViewHolder.this, message);

                PeriodGroup target = spec;
                // source keeps the field before the local named details shadows it below.
                HeaderSource source = details;
                String forceConfirm = String.valueOf(1);
                // The line takes id, quantity and uomId from the HeaderSource, and key, id, amount
                // and count from the PeriodGroup, with 1 as its last argument.
                final InventoryTransactionLine details = new InventoryTransactionLine(
                        source.id, target.key, target.id, source.quantity,
                        source.uomId, target.amount, target.count, 1);

                TransactionDetailAdapter2.TransactionDetailCallback callback = this.callback;
                // Without a callback the message is still shown, but nothing is saved. A callback
                // that is not a TransactionActivityCallback throws a ClassCastException on the
                // cast.
                if (callback != null) {
                    ((TransactionActivityCallback) callback).activity.viewModel
                            .saveItem(details, this.notify);
                }
            }
        }
    }

    /**
     * Static, so it takes the holder explicitly. GONE removes the row from the layout rather than
     * leaving a blank space, and invalidate asks for the row to be redrawn.
     */
    public static void showError(ItemDetailViewHolder holder, String message) {
        if (message == null) {
            holder.errorText.setVisibility(View.GONE);
        } else {
            holder.errorText.setVisibility(View.VISIBLE);
            holder.errorText.setText(message);
        }

        holder.itemView.invalidate();
    }
}
