/*
 * Starts near-expiry loading by giving a NearExpiryLoader to a new single-thread executor, so the
 * database work runs off the caller's thread.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NearExpiryLoaderTask implements Runnable {

    public final NearExpiryTransactionActivity activity;

    public NearExpiryLoaderTask(NearExpiryTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new NearExpiryLoader(this));
        // shutdown accepts no further tasks but lets the queued loader finish, after which the
        // thread ends.
        executor.shutdown();
    }
}
