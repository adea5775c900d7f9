package app.time.sync;

import com.peldato.data.repository.jelytime.JelyTimeSyncWorker;

public final class SyncCompleterResolver implements g0.h.a.d {
    public final JelyTimeSyncWorker worker;

    public SyncCompleterResolver(JelyTimeSyncWorker jelyTimeSyncWorker) {
        this.worker = jelyTimeSyncWorker;
    }

    // Starts a JelyTime sync that completes the given completer
    @Override
    public final Object a(g0.h.a.b completer) {
        JelyTimeSyncWorker jelyTimeSyncWorker = this.worker;
        SyncCompleter syncCompleter = new SyncCompleter(jelyTimeSyncWorker, completer);
        // init2 must run first, because getInstance throws JelyTimeRuntimeException while no
        // context is set.
        JelyTime.init2(jelyTimeSyncWorker.context);
        JelyTime.getInstance().sync(syncCompleter);
        return syncCompleter;
    }
}
