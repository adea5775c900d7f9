package inventory.sync.manager

import com.android.volley.RequestQueue
import app.cache2.CacheEntry
import app.sync.task.SyncObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts syncing the tables queued in [session]: builds the request queue, then takes the
 * first queued table and runs its sync object.
 *
 * @param session the tables to sync and the proxy configuration.
 * @param isManualSync true if the user started the sync.
 */
internal suspend fun InventorySyncHandler.sync(
    session: SyncSession,
    isManualSync: Boolean
) {
    // This is set first because getSyncObject dereferences syncRequest with !!.
    syncRequest = session
    // The queue is built on the IO dispatcher.
    val queue: RequestQueue = withContext(Dispatchers.IO) {
        this@sync.getRequestQueue(context, session.syncConfig)
    }
    this.resultListener = queue
    this.progressCount = 0
    // The total is the queue size at the start of the run.
    total = session.pendingSyncs.size
    this.active = isManualSync

    val syncTable: CacheEntry? = getQueueHead()
    if (syncTable == null) {
        onSyncFinished()
        return
    }
    val syncObject: SyncObject? = handleResponse(syncTable)
    // An unmapped table is recorded as failed and onSyncFinished is called. Later queued tables
    // are not started here.
    if (syncObject == null) {
        addFailedRequest(syncTable)
        onSyncFinished()
        return
    }
    updateProgress()
    executeRequest(syncTable, syncObject)
}
