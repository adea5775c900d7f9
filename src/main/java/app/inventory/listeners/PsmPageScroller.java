/*
 * Runnable that, when run, switches the PSM activity to filter mode 5 through setFilterMode and
 * does nothing else.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmPageScroller implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmPageScroller(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setFilterMode(5);
    }
}
