/*
 * Runnable that calls setFilterMode(2) on the held PSM activity each time it runs and keeps no
 * other state.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmStateRunner implements Runnable {
    public final InventoryPsmActivity activity;

    @Override
    public final void run() {
        this.activity.setFilterMode(2);
    }

    public PsmStateRunner(InventoryPsmActivity activity) {
        this.activity = activity;
    }
}
