package app.sync.task

/**
 * The SyncCallback of the sync objects as InventorySyncHandler takes it: a loaded page count
 * arrives as onRequestSuccess, an error as onRequestFailure (the handler's dialog flag is the
 * callback's invalidate flag).
 */
interface SyncRequestListener : SyncCallback {

    suspend fun onRequestSuccess(result: Int)

    suspend fun onRequestFailure(message: String, showDialog: Boolean)

    override suspend fun onPagesLoaded(pageCount: Int) = onRequestSuccess(pageCount)

    // A failure without a message is passed on as an empty one.
    override suspend fun onError(e: String?, invalidate: Boolean) = onRequestFailure(e ?: "", invalidate)
}
