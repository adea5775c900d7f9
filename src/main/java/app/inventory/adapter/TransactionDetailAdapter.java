/*
 * RecyclerView adapter that shows one CycleItemGroup per row, with one TransactionQuantityView for
 * each HeaderSource in the group. The constructor fixes the settings all rows share: sign and
 * decimal rules, editability, item ids, cycle, date and precision, plus the callback and focus
 * handler passed to each field's listeners. On bind, old quantity views are removed and the
 * sources are ordered by their order value. A field is then built for each source, and a field
 * holding a quantity restarts the holder's negative-stock check.
 */
package app.inventory.adapter;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.view.TransactionQuantityView;

import app.data.ui.CycleItemGroup;
import app.data.ui.HeaderSource;
import app.inventory.model.ShelfRule;
import app.ui.swipe.OnItemActionListener;
import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TransactionDetailAdapter extends RecyclerView.Adapter {
    /**
     * Rows to show; getItemCount reads its size, so a caller that changes it must call a
     * RecyclerView notify method.
     */
    public List<CycleItemGroup> items = new ArrayList<>();
    public boolean allowNegative;
    public boolean allowDecimal;
    public boolean editable;
    public long[] itemIds;
    public ShelfRule cycle;
    public long date;
    public int precision;
    public DetailCallback callback;
    public OnItemActionListener focusHandler;

    public TransactionDetailAdapter(boolean allowNegative, boolean allowDecimal, boolean editable, long[] itemIds,
                                     ShelfRule cycle, long date, int precision, DetailCallback callback,
                                     OnItemActionListener focusHandler
    ) {
        this.allowNegative = allowNegative;
        this.allowDecimal = allowDecimal;
        this.editable = editable;
        this.itemIds = itemIds;
        this.cycle = cycle;
        this.date = date;
        this.precision = precision;
        this.callback = callback;
        this.focusHandler = focusHandler;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TransactionDetailViewHolder holder = (TransactionDetailViewHolder) viewHolder;
        CycleItemGroup item = null;
        // An out-of-range position leaves item null, and the row then keeps whatever it showed
        // before.
        if (position > -1 && position < this.items.size()) {
            item = this.items.get(position);
        }
        Objects.requireNonNull(holder);
        if (item != null) {
            // Holders are reused, so quantity views and any error from an earlier bind are cleared
            // first; otherwise fields would pile up.
            holder.uomQuantityLayout.removeAllViews();
            holder.showError(null);
            holder.label.setText(item.label);
            // In a read-only adapter, the whole row gets a ReadOnlyClickListener.
            if (!editable) {
                holder.itemView.setOnClickListener(new ReadOnlyClickListener(holder));
            }
            holder.reasonLayout.setVisibility(View.GONE);
            holder.uomQuantityLayout.setVisibility(View.VISIBLE);
            // each source is moved in front of every source already added with a higher order
            List<HeaderSource> sorted = new ArrayList<>();
            for (HeaderSource source : item.sources) {
                // Sources with equal order keep their arrival sequence.
                int index = sorted.size();
                // For orders 3, 1, 2 the list grows as [3], then [1, 3], then [1, 2, 3].
                while (index > 0 && sorted.get(index - 1).order > source.order) {
                    index--;
                }
                sorted.add(index, source);
            }
            for (HeaderSource source : sorted) {
                TransactionQuantityView view = new TransactionQuantityView(holder.itemView.getContext(), source.id, source.order,
                        source.quantity, source.unit, precision);
                view.setOnFocusChangeListener(new ItemFocusListener(holder, focusHandler));
                view.setAllowNegative(allowNegative);
                view.setAllowDecimal(allowDecimal);
                view.setQuantity(source.quantity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END;
                view.setLayoutParams(params);
                // Every field with a quantity cancels and replaces the same holder task with
                // identical arguments, so with several sources only the last one started is kept.
                if (view.getQuantity() != null) {
                    AsyncTask task = holder.negativeCheckTask;
                    if (task != null) {
                        task.cancel(true);
                    }
                    (holder.negativeCheckTask = holder.new NegativeStockCheckTask(holder.itemView.getContext(), item.itemId, itemIds,
                            cycle, date)).execute(new Void[0]);
                }
                view.setOnValueChangedListener(new QuantityChangeListener(holder, source, item, callback, view, itemIds, cycle,
                        date));
                if (!editable) {
                    view.setEditable(false);
                } else {
                    view.setEditable(true);
                }
                holder.uomQuantityLayout.addView(view);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is inflated from item_layout_transaction_detail without being attached to
        // the parent; RecyclerView attaches it.
        return new TransactionDetailViewHolder(StringUtils.inflate(parent, R.layout.item_layout_transaction_detail, parent, false));
    }

    /**
     * Marker interface with no methods; the adapter only passes it on to each
     * QuantityChangeListener.
     */
    public interface DetailCallback {
    }
}
