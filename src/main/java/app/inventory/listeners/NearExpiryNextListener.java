/*
 * Click handler that moves the near-expiry screen on to the next item and shows it.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;

public final class NearExpiryNextListener implements View.OnClickListener {

    public final NearExpiryTransactionActivity activity;

    public NearExpiryNextListener(NearExpiryTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        var act = activity;
        // wraps around to the first item after the last one
        if (act.selectedIndex < act.viewModel.items.size() - 1) {
            act.selectedIndex++;
        } else {
            // Example with 3 items: index 0 goes to 1, 1 goes to 2, and 2 goes back to 0; with an
            // empty list the bound is -1, so the index is set to 0.
            act.selectedIndex = 0;
        }
        // Items are reloaded before showing, so the display reflects the stored values.
        act.reloadItems();
        act.showItem(act.selectedIndex);
    }
}
