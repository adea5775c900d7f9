/*
 * Moves to the next item, wrapping from the last back to the first, then rebinds and scrolls to
 * it. With three items, index 2 becomes 0; with an empty list, the index is set to 0.
 */
package app.ui.listener;

import android.view.View;

import com.zalvolia.inventorymoduleapi.activity.TransactionNearExpiryActivity;

public final class NextTransactionClickListener implements View.OnClickListener {
    public final TransactionNearExpiryActivity activity;

    public NextTransactionClickListener(TransactionNearExpiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TransactionNearExpiryActivity activity = this.activity;
        if (activity.currentIndex < activity.viewModel.getItems().size() - 1) {
            activity.currentIndex++;
        } else {
            activity.currentIndex = 0;
        }
        activity.bindCurrentItem();
        activity.moveToItem(activity.currentIndex);
    }
}
