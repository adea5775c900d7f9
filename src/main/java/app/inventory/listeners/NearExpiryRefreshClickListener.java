/*
 * Click handler that only asks the near-expiry screen to reload; it changes no filter or page
 * state before doing so.
 */
package app.inventory.listeners;

import android.view.View;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;

public final class NearExpiryRefreshClickListener implements View.OnClickListener {

    public final NearExpiryTransactionActivity activity;

    public NearExpiryRefreshClickListener(NearExpiryTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.reload();
    }
}
