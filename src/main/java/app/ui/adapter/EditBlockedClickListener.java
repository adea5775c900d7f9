/*
 * Shows a snackbar on the row's view saying the transaction cannot be edited.
 * TransactionDetailAdapter attaches it to each bound row while its readOnly flag is false.
 */
package app.ui.adapter;

import android.view.View;

import com.peldato.pplus2.R;

import app.ui.util.UiHelper;

public final class EditBlockedClickListener implements View.OnClickListener {
    public final TransactionDetailViewHolder holder;

    public EditBlockedClickListener(TransactionDetailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TransactionDetailViewHolder holder = this.holder;
        UiHelper.showSnackbar(holder.itemView, holder.itemView.getContext().getString(R.string.you_cannot_edit_this_transaction));
    }
}
