/*
 * On click, puts the near-expiry fragment into its loading state and runs a
 * CheckTransactionRunnable for the clicked entry's id on a new single-thread executor. Nothing
 * happens when no callback was given.
 */
package app.ui.adapter;

import android.view.View;

import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;

import app.data.ui.ConfigEntry;
import app.inventory.callback.CheckTransactionRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FetchNearExpiryClickListener implements android.view.View.OnClickListener {
    public final TransactionAdapter.Listener callback;
    public final ConfigEntry request;

    public FetchNearExpiryClickListener(TransactionAdapter.Listener callback, ConfigEntry request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void onClick(View view) {
        TransactionAdapter.Listener callback = this.callback;
        ConfigEntry request = this.request;
        if (callback != null) {
            // The callback must be a NearExpiryListFragment; any other Listener implementation
            // throws ClassCastException here.
            final NearExpiryListFragment fragment = (NearExpiryListFragment) callback;
            final long headerId = request.id;
            fragment.setLoading(true);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new CheckTransactionRunnable(fragment, headerId));
            // Each click creates its own executor; shutdown lets the submitted task finish and
            // then lets that executor's thread end.
            executor.shutdown();
        }
    }
}
