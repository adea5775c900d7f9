/*
 * Background loader for the reports screen: it joins the strings returned by quotedIds with commas
 * and loads SKU display summaries for the store and current cycle. It appends them to the
 * activity's lists, then posts ReportsResetRunnable to the main looper.
 */
package app.inventory.listeners;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.List;

public final class ReportsDataLoader implements Runnable {

    public final InventoryReportsActivity activity;
    public final List ids;

    public ReportsDataLoader(InventoryReportsActivity activity, List ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public final void run() {

        String str = TextUtils.join(",", activity.quotedIds(ids));

        // Results are appended to the shown and the unsearched lists, and neither is cleared here.
        List summaries = InventoryModuleDatabase.getInstance(activity).getInventoryTypeDao().loadSkuDisplays(activity, str,
                activity.getStoreId(), activity.currentCycle, 0, "DISPLAY_INVENTORY_TYPE_ON_REPORT");
        activity.summaries.addAll(summaries);
        activity.pendingSummaries.addAll(summaries);

        // The UI step is posted only after both lists are filled, so it runs with this batch's
        // rows already in place.
        new Handler(Looper.getMainLooper()).post(new ReportsResetRunnable(activity));
    }

}
