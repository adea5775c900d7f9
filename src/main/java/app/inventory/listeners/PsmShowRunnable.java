/*
 * Runnable that switches the PSM screen to filter mode 1 and does nothing more.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmShowRunnable implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmShowRunnable(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setFilterMode(1);
    }
}
