/*
 * Loads one page of report search results, merges it into the activity's lists and posts
 * ReportListUpdater to the main looper to show them. A page index of 0 starts a new result set. A
 * non-blank query fetches matching SKU lines plus their display summaries, and marks everything
 * loaded when a short or empty page comes back. A blank query restores the pending lists and
 * resets paging. The shared AtomicBoolean carries the loaded state to the updater.
 */
package app.inventory.listeners;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.data.ui.ExpiryLine;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportSearchTask implements Runnable {

    public final InventoryReportsActivity activity;
    public final String query;
    public final AtomicBoolean allLoaded;

    public ReportSearchTask(InventoryReportsActivity activity, String query, AtomicBoolean allLoaded) {
        this.activity = activity;
        this.query = query;
        this.allLoaded = allLoaded;
    }

    @Override
    public void run() {
        var act = activity;
        var term = query;
        var loadedFlag = allLoaded;
        // Page 0 discards earlier results, so a new search does not append to the old one.
        if (act.pageIndex == 0) {
            act.items = new ArrayList<>();
            act.summaries = new ArrayList<>();
        }
        if (term.trim().length() > 0) {
            // The search uses the trimmed query, store id, current cycle id, a 0 and the page
            // index; the result is cast to ArrayList.
            List<ExpiryLine> results = (ArrayList<ExpiryLine>)
                    InventoryModuleDatabase
                    .getInstance(act)
                    .getInventoryTypeDao()
                    .searchSkus(act, term.trim(), act.getStoreId(), act.currentCycle.getId(), 0, act.pageIndex);
            // An empty page adds nothing and means there is nothing more to load.
            if (results.size() > 0) {
                // fewer than a full page means there is nothing more to load
                if (results.size() < 50) {
                    // Example: a page of 30 lines sets the flag, while a page of exactly 50 leaves
                    // it clear so another page can be requested.
                    loadedFlag.set(true);
                }
                // A new list is assigned instead of adding in place, so any holder of the earlier
                // list object keeps it unchanged.
                var mergedItems = new ArrayList<>(act.items);
                mergedItems.addAll(results);
                act.items = mergedItems;
                // Only this page's ids, joined with commas, select which summaries to load.
                String ids = TextUtils.join(",",act.quotedIds(results));
                var audits =
                        InventoryModuleDatabase
                                .getInstance(act)
                                .getInventoryTypeDao()
                                .loadSkuDisplays(act,
                                        ids, act.getStoreId(), act.currentCycle, 0, "DISPLAY_INVENTORY_TYPE_ON_REPORT");
                var mergedSummaries = new ArrayList<>(act.summaries);
                mergedSummaries.addAll(audits);
                act.summaries = mergedSummaries;
            } else {
                loadedFlag.set(true);
            }
        } else {
            // Copies of the pending lists are used, so later merges never alter the pending ones;
            // the all-loaded flag is left as it was.
            act.items = new ArrayList<>(act.pendingItems);
            act.summaries = new ArrayList<>(act.pendingSummaries);
            act.pageIndex = 0;
        }
        // The updater reads act.items and act.summaries when it runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new ReportListUpdater(act, loadedFlag));
    }
}
