/*
 * Opens the activity's item search on click. The clicked view is ignored, so any view can share
 * this listener.
 */
package app.ui.listener;

import android.view.View;

import com.zalvolia.inventorymoduleapi.activity.TransactionNearExpiryActivity;

public final class ManageNearExpiryClickListener implements View.OnClickListener {
    public final TransactionNearExpiryActivity activity;

    public ManageNearExpiryClickListener(TransactionNearExpiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openItemSearch();
    }
}
