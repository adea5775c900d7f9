/*
 * Click handler that opens search on the PSM screen by calling the activity's showSearch.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmActionClickListener implements View.OnClickListener {

    public final InventoryPsmActivity activity;

    public PsmActionClickListener(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSearch();
    }
}
