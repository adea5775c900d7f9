/*
 * Carries a WorkManager completer as a SyncListener; JelyTime.sync casts its listener to this
 * class and sets the Result on it.
 */
package app.time.sync;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.peldato.data.repository.jelytime.JelyTimeSyncWorker;

public class SyncCompleter implements SyncListener {

    public final CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer;

    public SyncCompleter(JelyTimeSyncWorker worker, CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
        completer = c;
    }
}
