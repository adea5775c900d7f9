/*
 * Hides the soft keyboard as soon as the user starts dragging the list. The activity passed to the
 * constructor is not kept.
 */
package app.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvolia.inventorymoduleapi.activity.TransactionNearExpiryActivity;

import app.ui.util.UiHelper;

public class NearExpiryScrollListener extends RecyclerView.OnScrollListener {
    public NearExpiryScrollListener(TransactionNearExpiryActivity activity) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 1: the user started dragging the list
        if (newState == 1) {
            UiHelper.hideKeyboard(recyclerView);
        }
    }
}
