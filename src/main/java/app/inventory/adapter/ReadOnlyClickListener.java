/*
 * Click handler for rows that cannot be edited: it only shows a snackbar on the row's view with
 * the can't-edit message, changing no data.
 */
package app.inventory.adapter;

import android.view.View;

import com.peldato.pplus2.R;

import app.ui.util.UiHelper;

public final class ReadOnlyClickListener implements View.OnClickListener {
    public final TransactionDetailViewHolder holder;

    public ReadOnlyClickListener(TransactionDetailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        final View itemView = holder.itemView;
        UiHelper.showSnackbar(
                itemView,
                itemView.getContext().getString(R.string.you_cannot_edit_this_transaction)
        );
    }
}
