/*
 * Click handler that reports the item's id, not its adapter position, to the host adapter's item
 * click listener. The listener is read at click time, so one set after binding is used.
 */
package app.inventory.adapter;

import android.view.View;

import app.inventory.model.InventoryTypeBase;
import app.ui.adapter.SelectableAdapter;
import app.ui.swipe.OnItemClickListener;

public final class PositionClickListener implements View.OnClickListener {
    public final InventoryTypeBase item;
    public final MovementAdapter host;

    public PositionClickListener(MovementAdapter host, InventoryTypeBase item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        SelectableAdapter host = this.host;
        InventoryTypeBase item = this.item;
        OnItemClickListener listener = host.onItemClickListener;
        if (listener != null) {
            // The long id is narrowed to int, so ids above Integer.MAX_VALUE wrap; 2147483648
            // becomes -2147483648.
            listener.onItemClick(it, (int) item.getId());
        }
    }
}
