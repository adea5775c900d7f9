/*
 * On click, switches the near-expiry list into its loading state and runs NearExpiryCheckRunnable
 * on a fresh single-thread executor. The loading state must be cleared by whatever the background
 * check later posts back.
 */
package app.inventory.callback;

import android.view.View;

import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the progress state and starts the background check.
 */
public final class NearExpiryRefreshClickListener implements View.OnClickListener {

    public final NearExpiryListFragment fragment;

    public NearExpiryRefreshClickListener(NearExpiryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setLoading(true);
        // A new executor is created for each click, so repeated clicks each get their own worker
        // thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new NearExpiryCheckRunnable(fragment));
        // shutdown stops new tasks but lets the queued check finish, after which the worker thread
        // ends.
        executor.shutdown();
    }

}
