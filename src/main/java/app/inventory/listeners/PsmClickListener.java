/*
 * On click, makes the PSM activity's loading view visible and sets isLoading. It then schedules
 * PsmStartupRunnable 300 ms later on the looper of the clicking thread.
 */
package app.inventory.listeners;

import android.os.Handler;
import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmClickListener
    implements android.view.View.OnClickListener
{
    public final InventoryPsmActivity activity;

    @Override
    public final void onClick(View view)
    {
        // Visibility 0 is View.VISIBLE.
        activity.binding.loadingView.setVisibility(0);
        activity.isLoading = true;
        new Handler().postDelayed(new PsmStartupRunnable(activity), 300L);
    }

    public PsmClickListener(InventoryPsmActivity inventorypsmactivity)
    {
        activity = inventorypsmactivity;
    }
}
