/*
 * Holds the views of one transaction-detail row and runs its negative-stock check.
 * NegativeStockTask computes a total for each id in quantityIds off the UI thread and collects the
 * item names of those below zero. Back on the UI thread, it shows those names as the row's error
 * or hides the error line. The adapter and QuantityValueChangedListener keep the running task in
 * computeTask so they can cancel it before starting another.
 */
package app.ui.adapter;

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

public class TransactionDetailViewHolder extends RecyclerView.ViewHolder  {

    public TextView label;
    public TextView errorText;
    public LinearLayout reasonLayout;
    public LinearLayout uomLayout;
    /**
     * Latest stock check started for this row, or null if none has been started; it is not cleared
     * when the task finishes.
     */
    public NegativeStockTask computeTask = null;

    public TransactionDetailViewHolder(View itemView) {
        super(itemView);

        ImageView imageView = itemView.findViewById(R.id.ivIcon);
        label = itemView.findViewById(R.id.tvItemLabel);
        errorText =  itemView.findViewById(R.id.tvDetailError);
        TextView reasonLabel =  itemView.findViewById(R.id.tvReason);
        reasonLayout =  itemView.findViewById(R.id.llReason);
        uomLayout =  itemView.findViewById(R.id.llUomQuantity);
    }


    /**
     * Declared as an inner class so onPostExecute can reach this holder's itemView and showError.
     * Its callers pass the unit group id as the second constructor argument.
     */
    public class NegativeStockTask extends AsyncTask<Void, Void, String> {

        public Context context;
        public long warehouseId;
        public long[] quantityIds;
        public ShelfRule stockCategory;
        public long ownerId;

        public NegativeStockTask(Context context, long warehouseId, long[] quantityIds, ShelfRule stockCategory,  long ownerId) {
            this.context = context;
            this.warehouseId = warehouseId;
            this.quantityIds = quantityIds;
            this.stockCategory = stockCategory;
            this.ownerId = ownerId;
        }

        @Override
        public String doInBackground(Void... voids) {

            StringBuilder negativeList = new StringBuilder();
            for (long quantityBrandId : quantityIds) {
                // Each id costs one total query, plus one name lookup when its total is negative.
                double stock = InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao().computeTotal(warehouseId, quantityBrandId, stockCategory, ownerId);

                if (stock < 0) {
                    String itemName = InventoryModuleDatabase.getInstance(context).getInventoryTypeItemDao().getItemNameById(quantityBrandId);
                    // Ids whose total is negative but that have no item name are left out of the
                    // message.
                    if (itemName != null) {
                        negativeList.append(itemName);
                        negativeList.append(", ");
                    }
                }

            }

            String error = null;
            // null tells onPostExecute that no named item is negative.
            if (negativeList.length() == 0) {
                error = null;
            } else {
                // Trims the trailing separator; for example, "A, B, " becomes "A, B".
                negativeList.setLength(negativeList.length() - 2);
                error = negativeList.toString();
            }

            return error;
        }

        @Override
        public void onPostExecute(String detailError) {
            // AsyncTask does not call onPostExecute for a cancelled task, so a superseded check
            // never changes the error line.
            super.onPostExecute(detailError);

            if (detailError == null) {
                showError(null);
            } else {
                // The joined names fill the format argument of the negative_computed_on_ string,
                // formatted with the default locale.
                String error = String.format(Locale.getDefault(), itemView.getContext().getString(R.string.negative_computed_on_), detailError);
                showError(error);
            }
        }

    }

    /**
     * Hides the error line for null and otherwise shows the given text. It touches views, so it
     * runs on the UI thread.
     */
    public final void showError(String error) {

        if (error == null) {
            errorText.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
            itemView.invalidate();
        }
    }
}
