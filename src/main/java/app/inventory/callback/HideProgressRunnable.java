/*
 * Runs on the UI thread after a report load, hiding the loading scrim and handing the fragment's
 * newly built summaryList to detailAdapter; any exception is logged with Timber and not rethrown.
 */
package app.inventory.callback;

import android.view.View;

import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;

public final class HideProgressRunnable implements Runnable {
    public final InventoryReportsFragment fragment;

    public HideProgressRunnable(InventoryReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        InventoryReportsFragment fragment = this.fragment;
        try {
            // The scrim goes first, so HeaderClickOpener accepts taps again even if the list
            // update below throws.
            fragment.loadingScrim.setVisibility(View.GONE);
            fragment.detailAdapter.setItems(fragment.summaryList);
            fragment.detailAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
