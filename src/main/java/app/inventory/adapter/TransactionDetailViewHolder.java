/*
 * Row holder for the transaction detail list, with a background check for items whose computed
 * stock is negative. The constructor finds the label, error text, reason layout and quantity
 * layout, and showError shows or hides the error text. NegativeStockCheckTask computes a total for
 * each item id on a worker thread and collects the codes of items below zero. Back on the main
 * thread it shows those codes in the error view, or hides the view when no item is negative. The
 * adapter keeps the latest task in negativeCheckTask so it can cancel it.
 */
package app.inventory.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.model.ShelfRule;

import java.util.Locale;

public class TransactionDetailViewHolder extends RecyclerView.ViewHolder {
    public NegativeStockCheckTask negativeCheckTask = null;
    public TextView label;
    public TextView errorText;
    public LinearLayout reasonLayout;
    public LinearLayout uomQuantityLayout;

    public TransactionDetailViewHolder(View itemView) {
        super(itemView);
        // Locate views
        ImageView icon = itemView.findViewById(R.id.ivIcon);
        this.label = itemView.findViewById(R.id.tvItemLabel);
        this.errorText = itemView.findViewById(R.id.tvDetailError);
        TextView tvReason = itemView.findViewById(R.id.tvReason);
        this.reasonLayout = itemView.findViewById(R.id.llReason);
        this.uomQuantityLayout = itemView.findViewById(R.id.llUomQuantity);
    }

    /**
     * Shows the given error text, or hides the error view when it is null
     * @param error the error text to show
     */
    public final void showError(String error) {
        if (error == null) {
            this.errorText.setVisibility(View.GONE);
        } else {
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(error);
            this.itemView.invalidate();
        }
    }

    /**
     * An inner, not static, class, so onPostExecute can reach the holder's itemView and showError.
     */
    public class NegativeStockCheckTask extends AsyncTask<Void, Void, String> {
        public Context context;
        public long cycleId;
        public long[] itemIds;
        public ShelfRule scope;
        public long date;

        public NegativeStockCheckTask(Context context, long cycleId, long[] itemIds, ShelfRule scope, long date) {
            this.context = context;
            this.cycleId = cycleId;
            this.itemIds = itemIds;
            this.scope = scope;
            this.date = date;
        }

        @Override
        public String doInBackground(Void... voids) {
            Context ctx = this.context;
            long locationId = cycleId;
            long[] itemIds = this.itemIds;
            ShelfRule cycle = this.scope;
            long atDate = date;

            String code;
            double quantity;
            StringBuilder labels = new StringBuilder();
            // An empty itemIds array collects no codes and leads to a null result.
            for (long itemId : itemIds) {
                quantity = InventoryModuleDatabase.getInstance(ctx).getTransactionTypeFormulaeDao()
                        .computeTotal(locationId, itemId, cycle, atDate);

                // Only strictly negative totals count; a zero total is not reported, and a
                // negative item with no code is skipped.
                if (quantity < 0) {
                    code =
                            InventoryModuleDatabase.getInstance(ctx)
                                    .getInventoryTypeItemDao()
                                    .getItemCodeById(itemId);
                    if (code != null)
                        labels.append(code)
                                .append(", ");
                }
            }
            // Returning null rather than an empty string makes onPostExecute hide the error view.
            if (labels.length() == 0) {
                return null;
            }
            //remove the last ", "
            labels.setLength(labels.length() - 2);
            // Example: codes A1 and B2 build "A1, B2, ", which is trimmed to "A1, B2".
            return labels.toString();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                showError(null);
            } else {
                // The string resource serves as a format pattern, with the joined codes as its one
                // argument, formatted in the default locale.
                String msg = String.format(
                        Locale.getDefault(),
                        itemView.getContext().getString(R.string.negative_computed_on_),
                        result);
                showError(msg);
            }
        }
    }
}
