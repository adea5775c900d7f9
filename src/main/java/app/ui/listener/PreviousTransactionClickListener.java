/*
 * Moves to the previous item, wrapping from the first to the last, then rebinds and scrolls to it.
 * With three items, index 0 becomes 2; with an empty list, index 0 becomes -1 before
 * bindCurrentItem runs.
 */
package app.ui.listener;

import android.view.View;

import com.zalvolia.inventorymoduleapi.activity.TransactionNearExpiryActivity;

public final class PreviousTransactionClickListener implements View.OnClickListener {
    public final TransactionNearExpiryActivity activity;

    public PreviousTransactionClickListener(TransactionNearExpiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TransactionNearExpiryActivity activity = this.activity;
        if (activity.currentIndex > 0) {
            activity.currentIndex--;
        } else {
            activity.currentIndex = activity.viewModel.getItems().size() - 1;
        }
        activity.bindCurrentItem();
        activity.moveToItem(activity.currentIndex);
    }
}
