/*
 * Main-thread step that ends the loading state and then either shows the message in a snackbar
 * anchored on the add-transaction button or, when the message is null, opens
 * NearExpiryTransactionActivity; a null message is thus the success case.
 */
package app.inventory.callback;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;
import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;

import app.util.helpers.AppUtils;

public final class NearExpiryNavigateRunnable implements Runnable {
    public final NearExpiryListFragment fragment;
    public final String message;
    public final long ownerId;

    public NearExpiryNavigateRunnable(NearExpiryListFragment fragment, String message, long ownerId) {
        this.fragment = fragment;
        this.message = message;
        this.ownerId = ownerId;
    }

    @Override
    public final void run() {
        NearExpiryListFragment fragment = this.fragment;
        fragment.setLoading(false);
        if (message != null) {
            AppUtils.showSnackbar(fragment.addTransactionButton, message);
        } else {
            // Two owner ids go in: the one captured when this task was built, and the fragment's
            // ownerId as it is when the task runs.
            fragment.startActivity(NearExpiryTransactionActivity.createIntent(fragment.context, ownerId, fragment.ownerId,
                    fragment.username, false));
        }
    }
}
