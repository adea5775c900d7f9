/*
 * A click handler that passes its fixed ExpiryLine to the header listener's onHeaderClick whenever
 * the view is tapped.
 */
package app.inventory.adapter;

import android.view.View;

import app.data.ui.ExpiryLine;

public final class AreaClickListener implements View.OnClickListener {
    public final InventoryMovementHeaderAdapter.HeaderClickListener listener;
    public final ExpiryLine item;

    @Override
    public final void onClick(View v) {
        // The listener must be non-null, or the tap throws a NullPointerException.
        this.listener.onHeaderClick(this.item);
    }

    public AreaClickListener(InventoryMovementHeaderAdapter.HeaderClickListener listener, ExpiryLine item) {
        this.listener = listener;
        this.item = item;
    }
}
