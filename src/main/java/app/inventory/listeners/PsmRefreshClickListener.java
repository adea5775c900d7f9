/*
 * Click handler that passes the view model's current page start to deleteItems and does nothing
 * else.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmRefreshClickListener implements View.OnClickListener {

    public final InventoryPsmActivity activity;

    public PsmRefreshClickListener(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.viewModel.deleteItems(activity.viewModel.getPageStart());
    }
}
