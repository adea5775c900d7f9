/*
 * The holder is kept instead of a position, so the position is read when focus changes and follows
 * any moves since binding.
 */
package app.inventory.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.swipe.OnItemActionListener;

import java.util.Objects;

/**
 * Forwards focus changes to the listener together with holder.getAdapterPosition(). With no listener, the change is
 * ignored.
 */
public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final TransactionDetailViewHolder holder;
    public final OnItemActionListener listener;

    public ItemFocusListener(TransactionDetailViewHolder holder, OnItemActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onFocusChange(View it, boolean hasFocus) {
        RecyclerView.ViewHolder holder = this.holder;
        OnItemActionListener listener = this.listener;
        // A null holder throws NullPointerException here even when no listener is set.
        Objects.requireNonNull(holder);
        if (listener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) for a holder without a
            // current position, and that value is passed on unchanged.
            listener.onItemAction(it, holder.getAdapterPosition(), hasFocus);
        }
    }
}
