package app.inventory.listeners;

import android.content.Intent;
import android.view.View;

import app.data.ui.ExpiryLine;
import app.inventory.adapter.InventoryMovementHeaderAdapter;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;
import com.peldato.pplus2.inventory.activity.SkuSummaryActivity;

/**
 * Opens SkuSummaryActivity for a tapped header row on the reports screen, passing the row's id as
 * ITEM_ID and the store id as OWNER_ID.
 */
public final class ReportsSkuClickListener implements InventoryMovementHeaderAdapter.HeaderClickListener {

    public final InventoryReportsActivity activity;

    public ReportsSkuClickListener(InventoryReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHeaderClick(ExpiryLine o) {

        InventoryReportsActivity activity2 = activity;

        // Ignore clicks while the loading view is shown
        if(activity2.loadingScrim.getVisibility() != View.VISIBLE) {

            ExpiryLine expiryLine = (ExpiryLine) o;
            // The application context only names the target component; the start itself goes
            // through the activity.
            activity2.startActivity((new Intent(activity2.getApplicationContext(), SkuSummaryActivity.class)).putExtra("ITEM_ID", expiryLine.id).putExtra("OWNER_ID", activity2.getStoreId()));

        }
    }
}
