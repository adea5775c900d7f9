package app.time.sync;

import com.peldato.data.repository.jelytime.JelyTimeSyncWorker;

public class SyncCompleter implements SyncListener {

    /**
     * JelyTime.sync completes this on success, on error, and when no sync is needed.
     */
    public final g0.h.a.b completer;

    public SyncCompleter(JelyTimeSyncWorker worker, g0.h.a.b c) {
        completer = c;
    }
}
