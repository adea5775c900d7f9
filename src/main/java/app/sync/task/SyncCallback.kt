/*
 * Receives sync results: a page count to continue with, or an error message.
 */
package app.sync.task

interface SyncCallback {

    suspend fun onPagesLoaded(pageCount: Int)

    suspend fun onError(e: String?, invalidate: Boolean)

}
