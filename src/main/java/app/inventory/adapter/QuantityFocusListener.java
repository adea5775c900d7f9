/*
 * Focus handler for a transaction quantity field. When the field gains focus, it moves the cursor
 * to the end of the current text. On both gain and loss, it passes the view, the holder's adapter
 * position and the focus flag to the optional OnItemActionListener.
 */
package app.inventory.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.view.TransactionQuantityView;

import app.ui.swipe.OnItemActionListener;

import java.util.Objects;

public final class QuantityFocusListener implements View.OnFocusChangeListener {
    public final ItemDetailViewHolder holder;
    public final TransactionQuantityView quantityView;
    public final OnItemActionListener listener;

    public QuantityFocusListener(ItemDetailViewHolder itemDetailViewHolder, TransactionQuantityView transactionQuantityView, OnItemActionListener onItemActionListener) {
        this.holder = itemDetailViewHolder;
        this.quantityView = transactionQuantityView;
        this.listener = onItemActionListener;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        TransactionQuantityView transactionQuantityView = this.quantityView;
        OnItemActionListener onItemActionListener = this.listener;
        Objects.requireNonNull(viewHolder);
        if (z) {
            transactionQuantityView.setSelection(transactionQuantityView.getText().length());
        }
        if (onItemActionListener != null) {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a holder that is no
            // longer bound, so the receiver must handle -1.
            onItemActionListener.onItemAction(view, viewHolder.getAdapterPosition(), z);
        }
    }
}
