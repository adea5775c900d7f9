package app.time.sync;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.peldato.data.repository.jelytime.JelyTimeSyncWorker;

public final class SyncCompleterResolver implements CallbackToFutureAdapter.Resolver<ListenableWorker.Result> {
    public final JelyTimeSyncWorker worker;

    public SyncCompleterResolver(JelyTimeSyncWorker jelyTimeSyncWorker) {
        this.worker = jelyTimeSyncWorker;
    }

    // Starts a JelyTime sync that completes the given completer
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
        JelyTimeSyncWorker jelyTimeSyncWorker = this.worker;
        SyncCompleter syncCompleter = new SyncCompleter(jelyTimeSyncWorker, completer);
        // init must run first, because getInstance throws JelyTimeRuntimeException while no
        // context is set.
        JelyTime.init(jelyTimeSyncWorker.context);
        JelyTime.getInstance().sync(syncCompleter);
        return syncCompleter;
    }
}
