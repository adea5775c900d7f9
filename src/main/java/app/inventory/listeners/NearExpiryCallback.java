/*
 * Callback contract that receives the near-expiry transaction activity through its single method.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;

public interface NearExpiryCallback {

    void onNearExpiryLoaded(NearExpiryTransactionActivity activity);
}
