/*
 * Runnable that resets the PSM paging state by setting both rowId and pageStart to 0, then
 * switches the screen to filter mode 0.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmResetRunnable implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmResetRunnable(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InventoryPsmActivity activity1 = activity;
        activity1.viewModel.pagingHelper.rowId.setValue(0L);
        activity1.viewModel.pagingHelper.pageStart.setValue(0L);
        activity1.setFilterMode(0);
    }
}
