/*
 * Opens SkuSummaryActivity for a tapped report header, passing the line's id as ITEM_ID and the
 * fragment's owner id as OWNER_ID. It keeps the InventoryReportsFragment it was built with and
 * checks that fragment's loading scrim at tap time.
 */
package app.inventory.callback;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.inventory.activity.SkuSummaryActivity;
import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;

import app.data.ui.ExpiryLine;
import app.inventory.adapter.InventoryMovementHeaderAdapter;

public final class HeaderClickOpener implements InventoryMovementHeaderAdapter.HeaderClickListener {
    public final InventoryReportsFragment fragment;

    public HeaderClickOpener(InventoryReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHeaderClick(ExpiryLine model) {
        InventoryReportsFragment fragment = this.fragment;
        // ignore clicks while the report is still loading
        if (fragment.loadingScrim.getVisibility() != View.VISIBLE) {
            // requireContext throws if the fragment is no longer attached to a context when the
            // tap arrives.
            fragment.startActivity(new Intent(fragment.requireContext(), SkuSummaryActivity.class).putExtra("ITEM_ID", model.id)
                    .putExtra("OWNER_ID", fragment.getOwnerId()));
        }
    }
}
