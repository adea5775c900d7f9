/*
 * Click handler that routes a click on a view of the item search screen to the activity's
 * onBackPressed, so that view acts like the system back key.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

public final class ItemSearchBackListener implements View.OnClickListener {

    public final InventoryItemSearchActivity activity;

    public ItemSearchBackListener(InventoryItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
