/*
 * Binds each unit group of a transaction to a row that lists one TransactionQuantityView per unit,
 * in ascending order value. The constructor fixes the editing rules, the precision and the
 * stock-check inputs that all rows share. Binding a row starts a negative-stock check for each
 * unit that already has a quantity. It also attaches listeners: value changes go to
 * QuantityValueChangedListener, focus changes to FocusChangeListener, and row clicks to
 * EditBlockedClickListener.
 */
package app.ui.adapter;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.ui.helper.TransactionQuantityView;

import app.data.ui.CycleItemGroup;
import app.data.ui.HeaderSource;
import app.inventory.model.ShelfRule;
import app.ui.swipe.OnItemActionListener;
import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailAdapter extends RecyclerView.Adapter {

   /**
    * Marker type with no methods; QuantityValueChangedListener casts it to the near-expiry
    * activity before using it.
    */
   public interface Callback {}

   /**
    * Starts empty; getItemCount and binding read it directly, so it is never expected to be null.
    */
   public List<CycleItemGroup> details = new ArrayList<>();

   public boolean allowNegative;
   public boolean allowDecimal;
   public boolean readOnly;
   /**
    * Item ids passed to every NegativeStockTask, each one checked for a negative computed total.
    */
   public long[] quantityIds;
   public ShelfRule stock;
   public long warehouseId;
   public int precision;
   public Callback callback;
   public OnItemActionListener focusListener;

   public TransactionDetailAdapter(boolean allowNegative, boolean allowDecimal, boolean readOnly, long[] quantityIds, ShelfRule stock, long warehouseId, int precision, Callback callback, OnItemActionListener focusListener) {

      this.allowNegative = allowNegative;
      this.allowDecimal = allowDecimal;
      this.readOnly = readOnly;
      this.quantityIds = quantityIds;
      this.stock = stock;
      this.warehouseId = warehouseId;
      this.precision = precision;
      this.callback = callback;
      this.focusListener = focusListener;

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

         return new TransactionDetailViewHolder(
                 StringUtils.inflateLayout(parent, R.layout.item_layout_transaction_detail, parent, false)
         );
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      TransactionDetailViewHolder viewHolder = (TransactionDetailViewHolder) holder;
      CycleItemGroup uomGroup = null;
      // A position outside details leaves the row as it was last bound.
      if (position > -1 && position < this.details.size()) {
         uomGroup = this.details.get(position);
      }

      if (uomGroup != null) {
         // Holders are recycled, so the previous group's unit views are removed first; otherwise
         // they would stay in the row.
         viewHolder.uomLayout.removeAllViews();
         // Clears any error left from the group this holder showed before, until a new check
         // reports one.
         viewHolder.showError(null);
         viewHolder.label.setText(uomGroup.label);
         if (!readOnly) {
            // Set only when readOnly is false, so tapping such a row shows the cannot-edit
            // message.
            viewHolder.itemView.setOnClickListener(new EditBlockedClickListener(viewHolder));
         }
         viewHolder.reasonLayout.setVisibility(View.GONE);
         viewHolder.uomLayout.setVisibility(View.VISIBLE);

         // Swap an entry with the previous one when that one has the larger factor
         List<HeaderSource> sorted = new ArrayList<>();
         // Each entry goes ahead of every entry with a larger factor; for example, factors 12, 6, 1
         // come out as 1, 6, 12.
         for (HeaderSource entry : uomGroup.sources) {
            if (sorted.size() == 0) {
               sorted.add(entry);
            } else if (sorted.get(sorted.size() - 1).order > entry.order) {
               // Worked example with orders 6, 12, 1. First 6 is added, then 12 is appended. For
               // 1, the last order 12 is larger, so index starts at 1, and because 6 is also
               // larger it steps to 0, where 1 is inserted to give 1, 6, 12. An entry whose order
               // equals the last one is appended, so equal orders keep their arrival order.
               int index = sorted.size() - 1;
               while (index > 0 && sorted.get(index - 1).order > entry.order) {
                  index--;
               }
               sorted.add(index, entry);
            } else {
               sorted.add(entry);
            }
         }

         for (HeaderSource entry : sorted) {
            TransactionQuantityView quantityView = new TransactionQuantityView(viewHolder.itemView.getContext(), entry.uomId,
                    entry.order, entry.quantity, entry.unit, precision);
            quantityView.setOnFocusChangeListener(new FocusChangeListener(viewHolder, focusListener));
            quantityView.setAllowNegative(allowNegative);
            quantityView.setAllowDecimal(allowDecimal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            quantityView.setLayoutParams(params);
            // Every task started for one row gets the same group id, quantityIds, stock and
            // warehouseId. Cancelling the one started for an earlier unit therefore loses no
            // result.
            if (quantityView.getQuantity() != null) {
               AsyncTask task = viewHolder.computeTask;
               if (task != null) {
                  task.cancel(true);
               }
               viewHolder.computeTask = viewHolder.new NegativeStockTask(viewHolder.itemView.getContext(), uomGroup.id,
                       quantityIds, stock, warehouseId);
               viewHolder.computeTask.execute(new Void[0]);
            }
            // The listener holds this entry and the currently bound group, so an edit writes into
            // the entry of the group shown now.
            quantityView.setOnValueChangedListener(new QuantityValueChangedListener(viewHolder, entry, uomGroup,
                    callback, quantityView, quantityIds, stock, warehouseId));
            // When readOnly is false the field is set not editable. When it is true and the field
            // has text, that text is passed through onTextChanged with zero start and counts.
            if (!readOnly) {
               quantityView.setEditable(false);
            } else if (quantityView.editText.getText() != null) {
               quantityView.onTextChanged(quantityView.editText.getText(), 0, 0, 0);
            }
            viewHolder.uomLayout.addView(quantityView);
         }
      }
   }



   @Override
   public int getItemCount() {
      return details.size();
   }

}
