package com.peldato.data.repository.jelytime;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.time.sync.SyncCompleterResolver;

/**
 * Worker that synchronises JelyTime with the server clock; its result is set by the SyncCompleter
 * that JelyTime.sync completes.
 */
public class JelyTimeSyncWorker extends ListenableWorker {

    public final Context context;

    public JelyTimeSyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new SyncCompleterResolver(this));
    }
}
