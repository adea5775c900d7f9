/*
 * Scan click handler for the PSM screen: it shows the progress bar, sets isLoading so the next
 * title message is applied, and after 300 ms starts PsmPreviousItemStarter.
 */
package app.inventory.listeners;

import android.os.Handler;
import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmScanClickListener implements View.OnClickListener {

    public final InventoryPsmActivity activity;

    public PsmScanClickListener(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InventoryPsmActivity activity2 = activity;
        activity2.binding.progressBar.setVisibility(View.VISIBLE);
        activity2.isLoading = true;
        // The no-argument Handler uses the calling thread's looper, here the UI thread that
        // delivered the click.
        new Handler().postDelayed(new PsmPreviousItemStarter(activity2), 300L);
    }
}
