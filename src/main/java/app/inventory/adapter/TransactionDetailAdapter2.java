/*
 * Renders one card per PeriodGroup: the item name, then either a message with the group's reason
 * description when hasAmount() is true, or one TransactionQuantityView per HeaderSource entry. The
 * flags and lookup context given to the constructor (sign and decimal rules, read-only mode,
 * detail list, cycle, owner, scale) are shared by every row and passed into each quantity view and
 * its listeners. Each quantity entry also starts a ReasonLoadTask on the row's holder, and edits
 * go through a QuantityChangedListener holding the same context.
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

import app.data.ui.PeriodGroup;
import app.data.ui.HeaderSource;
import app.inventory.item.ComputedAreas;
import app.inventory.model.ShelfRule;
import app.ui.swipe.OnItemActionListener;
import app.util3.StringUtils;

import java.util.List;

public class TransactionDetailAdapter2 extends androidx.recyclerview.widget.ListAdapter {

    public interface TransactionDetailListener {

    }

    public interface TransactionDetailCallback {
    }

    /**
     * Handed to every TransactionQuantityView built in onBindViewHolder.
     */
    public int quantityScale;
    public boolean allowNegative;
    public boolean allowDecimal;
    public boolean readOnly;
    /**
     * Shared by reference with every ReasonLoadTask and QuantityChangedListener made during
     * binding.
     */
    public List<ComputedAreas> details;
    public ShelfRule cycle;
    public long ownerId;

    public TransactionDetailAdapter2.TransactionDetailCallback callback;
    public TransactionDetailListener listener;
    public OnItemActionListener detailCallback;

    public TransactionDetailAdapter2(boolean allowNegative,
                                     boolean allowDecimal,
                                     boolean readOnly,
                                     List<ComputedAreas> details,
                                     ShelfRule cycle,
                                     long ownerId,
                                     int quantityScale,
                                     TransactionDetailAdapter2.TransactionDetailCallback callback,
                                     TransactionDetailAdapter2.TransactionDetailListener listener,
                                     OnItemActionListener detailCallback) {
        super(PeriodGroup.itemCallback);
        this.allowNegative = allowNegative;
        this.allowDecimal = allowDecimal;
        this.readOnly = readOnly;
        this.details = details;
        this.cycle = cycle;
        this.ownerId = ownerId;
        this.quantityScale = quantityScale;
        this.callback = callback;
        this.listener = listener;
        this.detailCallback = detailCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = StringUtils.inflateLayout(parent, R.layout.item_layout_transaction_detail, parent, false);
        return new ItemDetailViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemDetailViewHolder viewHolder = (ItemDetailViewHolder)holder;
        PeriodGroup group = (PeriodGroup) getItem(position);
        if (group != null) {
            // A recycled holder still holds the quantity views of the item it showed before;
            // clearing first stops them piling up across binds.
            viewHolder.quantityLayout.removeAllViews();
            // Hidden on every bind, yet its click listener is rebound so it points at this
            // position and group.
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.removeButton.setOnClickListener(new ItemQuantityLauncher(listener, position, group));
            viewHolder.nameText.setText(group.itemName);
            if (!readOnly) {
                viewHolder.itemView.setOnClickListener(new ToggleDetailListener(viewHolder));
            }
            // A group with an amount shows only its message; the quantity area stays hidden and,
            // after the clear above, empty.
            if (group.hasAmount()) {
                viewHolder.messageLayout.setVisibility(View.VISIBLE);
                viewHolder.quantityLayout.setVisibility(View.GONE);
                viewHolder.messageText.setText(group.reasonDescription);
            } else {
                viewHolder.messageLayout.setVisibility(View.GONE);
                viewHolder.quantityLayout.setVisibility(View.VISIBLE);
                for (HeaderSource entry : group.items) {
                    TransactionQuantityView view = new TransactionQuantityView(viewHolder.itemView.getContext(), entry.id,
                            entry.uomId, entry.quantity, entry.unit, quantityScale);
                    String log = StringUtils.startBuilder("NAME: ").append(group.itemName).append("\nQTY: ")
                            .append(entry.quantity).toString();
                    timber.log.Timber.e(log, new Object[0]);
                    view.setOnFocusChangeListener(new QuantityFocusListener(viewHolder, view, detailCallback));
                    view.setAllowNegative(allowNegative);
                    view.setAllowDecimal(allowDecimal);
                    view.setQuantity(entry.quantity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.END;
                    view.setLayoutParams(params);
                    // only the latest lookup task of this row is kept running
                    AsyncTask task = viewHolder.loadTask;
                    // Each entry's pass cancels the task the previous pass started, so with two
                    // entries the first entry's task is cancelled and only the second one's keeps
                    // running.
                    if (task != null) {
                        task.cancel(true);
                    }
                    // The task is an inner class of the holder, built through viewHolder.new, so
                    // it belongs to this row's holder.
                    viewHolder.loadTask = viewHolder.new ReasonLoadTask(viewHolder.itemView.getContext(), group.itemId, details,
                            cycle, ownerId, callback, group, entry, false);
                    viewHolder.loadTask.execute();
                    // Attached after setQuantity, so the starting value is set before this
                    // listener exists and cannot reach it.
                    view.setOnValueChangedListener(new QuantityChangedListener(viewHolder, entry, group, callback, view,
                            details, cycle, ownerId));
                    if (!readOnly) {
                        view.setEditable(false);
                    } else {
                        view.setEditable(true);
                    }
                    viewHolder.quantityLayout.addView(view);
                }
            }
        }
    }
}
