/*
 * Click handler for a row that cannot be edited. Any click shows a snackbar on the holder's row
 * view with the you_cannot_edit_this_transaction message, read from that view's context.
 */
package app.inventory.adapter;

import android.view.View;

import com.peldato.pplus2.R;

import app.ui.util.UiHelper;

public final class NonEditableClickListener implements View.OnClickListener {
    public final ItemDetailViewHolder holder;

    public NonEditableClickListener(ItemDetailViewHolder itemDetailViewHolder) {
        this.holder = itemDetailViewHolder;
    }

    @Override
    public final void onClick(View view) {
        View itemView = holder.itemView;
        UiHelper.showSnackbar(itemView, itemView.getContext().getString(R.string.you_cannot_edit_this_transaction));
    }
}
