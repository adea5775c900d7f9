/*
 * Callback contract handing a ready ShareOfShelfTransactionActivity to its implementer.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity;

public interface ShareOfShelfCallback {
    void onShareOfShelfReady(ShareOfShelfTransactionActivity shareOfShelfTransactionActivity);
}
