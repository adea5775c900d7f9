/*
 * Steps the near-expiry screen back one page, wrapping from the first page to the last one, then
 * reloads the items and shows the page at the new selectedIndex.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;

public final class NearExpiryPrevClickListener implements View.OnClickListener {

    public final NearExpiryTransactionActivity activity;

    public NearExpiryPrevClickListener(NearExpiryTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NearExpiryTransactionActivity activity1 = activity;
        int i = activity1.selectedIndex;
        // Example: with 5 items and selectedIndex 0 the index becomes 4; with selectedIndex 3 it
        // becomes 2.
        if(i > 0) {
            i--;
            activity1.selectedIndex = i;
        } else {
            // Wrap around to the last page
            activity1.selectedIndex = activity1.viewModel.items.size() - 1;
        }
        activity1.reloadItems();
        activity1.showPage(activity1.selectedIndex);
    }
}
