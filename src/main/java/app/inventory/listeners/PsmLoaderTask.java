/*
 * Runs a PsmLoader for the activity on AsyncTask's shared serial background executor, so the
 * caller returns at once.
 */
package app.inventory.listeners;

import android.os.AsyncTask;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmLoaderTask implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmLoaderTask(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        var act = activity;
        AsyncTask.execute(new PsmLoader(act));
    }
}
