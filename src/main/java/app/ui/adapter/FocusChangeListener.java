/*
 * Relays a quantity field's focus gain or loss to the item-action listener, together with the
 * row's current adapter position. That position is -1 when the row is no longer bound, and a null
 * listener makes this a no-op.
 */
package app.ui.adapter;

import android.view.View;

import app.ui.swipe.OnItemActionListener;

public final class FocusChangeListener implements android.view.View.OnFocusChangeListener {
    public final TransactionDetailViewHolder holder;
    public final OnItemActionListener listener;

    public FocusChangeListener(TransactionDetailViewHolder holder, OnItemActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override // android.view.View$OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        TransactionDetailViewHolder holder = this.holder;
        OnItemActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemAction(view, holder.getAdapterPosition(), hasFocus);
        }
    }
}
