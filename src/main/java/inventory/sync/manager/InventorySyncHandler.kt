/*
 * Runs a queued, page-by-page sync of cached tables. Each response callback looks at the head of
 * the session's pending queue and decides whether to fetch another page of the same table or drop
 * it and move on. It then builds the next HTTP request and adds it to a Volley queue. Failed
 * entries are collected in the session's failure list. When the pending queue is empty, the
 * callback gets either success or an error text built from that list. syncRequest must be assigned
 * before any callback runs.
 */
package inventory.sync.manager

import android.content.Context
import app.cache2.CacheEntry
import app.sync.task.ArrayRequestBuilder
import app.sync.task.GetRequestBuilder
import app.sync.task.PostRequestCoroutine
import app.sync.task.SyncObject
import app.sync.task.SyncPostRequestTask
import app.sync.task.SyncRequestListener
import com.peldato.pplus2.R
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.android.volley.RequestQueue as HttpRequestQueue

/** Handles sync requests from the [SyncSession] queue. */
class InventorySyncHandler(
    internal val context: Context,
    internal val username: String,
    internal val syncId: Long,
    private val callback: SyncCallback
) : SyncRequestListener {

    /**
     * Shared session: pendingSyncs is the work queue whose head is the entry in flight, and
     * syncList collects entries that failed. It must be assigned before any method here runs,
     * because reading an unset lateinit property throws.
     */
    lateinit var syncRequest: SyncSession

    /**
     * Volley queue that receives each built request; while it is null, built requests are not sent
     * anywhere.
     */
    var resultListener: HttpRequestQueue? = null
    /**
     * Count of tables finished or moved past, reported together with total through
     * callback.onProgress.
     */
    internal var progressCount = 0
    var total = 0
    var active = false
    /**
     * Page index given to the next request's entry: the next page of the same table, or 0 after
     * moving on to a new table.
     */
    internal var attempts = 1
    /**
     * Last page count passed to onRequestSuccess; the -1 value leaves it unchanged.
     */
    internal var httpMethod = 1

    /**
     * Records the failing head in the database and in the failure list. With showDialog, the head
     * stays queued and processing stops here; otherwise the head is dropped and the next table
     * starts at once.
     */
    override suspend fun onRequestFailure(message: String, showDialog: Boolean) {
        withContext(Dispatchers.IO) {
            val syncTable = getQueueHead()
            if (syncTable == null) {
                onSyncFinished()
                return@withContext
            }
            withContext(Dispatchers.IO) { insertFailedSync(syncTable) }
            addFailedRequest(syncTable)
            if (showDialog) {
                return@withContext
            }
            syncRequest.pendingSyncs.poll()
            val nextSync = getQueueHead()
            if (nextSync == null) {
                onSyncFinished()
                return@withContext
            }
            val active = this@InventorySyncHandler.active
            // An entry that yields no SyncObject is recorded as failed and ends the whole sync
            // instead of being skipped.
            val obj = handleResponse(nextSync)
            if (obj != null) {
                updateProgress()
                executeRequest(nextSync, obj)
            } else {
                addFailedRequest(nextSync)
                onSyncFinished()
            }
        }
    }

    /**
     * result is the page count for the current table, or -1 when no request was needed. The same
     * head is requested again until its pages are used up.
     */
    override suspend fun onRequestSuccess(result: Int) {
        withContext(Dispatchers.IO) {
            if (result != -1) {
                httpMethod = result
            }
            val currentSync = getQueueHead()
            if (currentSync == null) {
                onSyncFinished()
                return@withContext
            }
            val database = InventoryModuleDatabase.getInstance(context)
            val logDao = database.getLogDao()
            // Once a page has succeeded, stored log rows for this table are deleted.
            logDao.deleteByTableName(currentSync.tableName)

            val currentPage = withContext(Dispatchers.IO) { getPage(currentSync) }
            // Example: page 1 with result 3 gives nextPage 2, so the same table is fetched again.
            // Page 3 gives 4, which is more than 3, so the table is counted and polled. With
            // result -1, any page of zero or more moves on.
            val nextPage = currentPage + 1
            // Next page while within [result], otherwise move on to the next queued table
            attempts = if (nextPage <= result) nextPage else {
                updateProgress()
                val executed = syncRequest.pendingSyncs.poll()
                0
            }
            val updatedSync = getQueueHead()
            if (updatedSync == null) {
                onSyncFinished()
                return@withContext
            }
            // The head may now be a different entry; its size receives the page index chosen
            // above.
            updatedSync.size = attempts
            val active = this@InventorySyncHandler.active
            val obj = handleResponse(updatedSync)
            if (obj != null) {
                executeRequest(updatedSync, obj)
            } else {
                addFailedRequest(updatedSync)
                onSyncFinished()
            }
        }
    }

    internal fun addFailedRequest(syncTable: CacheEntry): Boolean =
        syncRequest.syncList.add(syncTable)

    /**
     * Dispatches on statusCode: 0 sends a GET and 1 sends one of three POST forms. Any other value
     * sends nothing and leaves the queue unchanged.
     */
    internal suspend fun executeRequest(queueHead: CacheEntry, obj: SyncObject) {
        withContext(Dispatchers.IO) {
            val page = withContext(Dispatchers.IO) { getPage(queueHead) }
            // The query carries the fixed 3000 argument and the current page; the array request
            // further down uses the bare entry url instead.
            val url = "${queueHead.url}?${obj.buildQuery(3000, page)}"
            val method = queueHead.statusCode
            if (method == 0) {
                val request = withContext(Dispatchers.IO, GetRequestBuilder(obj, url))
                if (request == null) {
                    return@withContext
                }
                resultListener?.add(request)
                return@withContext
            }
            if (method != 1) {
                return@withContext
            }
            // Without items, the body JSON is used before the extra JSON. If neither exists,
            // nothing is sent and the table is treated as complete through onRequestSuccess(-1).
            if (obj.getItems().isEmpty()) {
                if (obj.getBodyJson() != null) {
                    val json = obj.getBodyJson()
                    val request = withContext(Dispatchers.IO, SyncPostRequestTask(obj, json, url, page))
                    if (request == null) {
                        return@withContext
                    }
                    resultListener?.add(request)
                    return@withContext
                }
                if (obj.getExtraJson() != null) {
                    val json2 = obj.getExtraJson()
                    val request2 = withContext(Dispatchers.IO, PostRequestCoroutine(obj, json2, url))
                    if (request2 == null) {
                        return@withContext
                    }
                    resultListener?.add(request2)
                    return@withContext
                }
                onRequestSuccess(-1)
                return@withContext
            }
            val items = obj.getItems()
            val request3 = withContext(Dispatchers.IO, ArrayRequestBuilder(obj, items, queueHead.url, page))
            if (request3 == null) {
                return@withContext
            }
            resultListener?.add(request3)
        }
    }

    /**
     * Maps method code 0 and 1 to localized labels, and any other code to an empty string.
     */
    suspend fun formatRequestMethod(method: Int): String {
        val context = this.context
        return withContext(Dispatchers.IO) {
            when (method) {
                0 -> context.getString(R.string.method_get)
                1 -> context.getString(R.string.method_post)
                else -> ""
            }
        }
    }

    /**
     * Reads the head without removing it and refreshes its lastModified from getVersion on each
     * call. Repeated calls return the same entry until pendingSyncs is polled.
     */
    internal suspend fun getQueueHead(): CacheEntry? = withContext(Dispatchers.IO) {
        val syncTable = syncRequest.pendingSyncs.peek()
        if (syncTable == null) {
            return@withContext null
        }
        syncTable.lastModified = withContext(Dispatchers.IO) { getVersion(syncTable) }
        syncTable
    }

    /**
     * Builds one line per failed entry: a newline, a method label taken from the entry's version,
     * then its formatted table name. The failure list is cleared afterwards, so a second call
     * returns an empty string.
     */
    private suspend fun getSyncErrorMessage(): String = withContext(Dispatchers.IO) {
        val sb = StringBuilder()
        syncRequest.syncList.iterator().let {
            while (it.hasNext()) {
                val failedRequest = it.next()
                sb.append("\n")
                sb.append(formatRequestMethod(failedRequest.version))
                sb.append(" ")
                sb.append(
                    withContext(
                        Dispatchers.IO,
                        { formatTableName(failedRequest.tableName) }
                    )
                )
            }
        }
        syncRequest.syncList.clear()
        sb.toString()
    }

    internal suspend fun handleResponse(syncTable: CacheEntry): SyncObject? =
        withContext(Dispatchers.IO) { getSyncObject(syncTable) }

    /**
     * Last step of every path: it reports success only if no entry failed during this sync.
     */
    internal suspend fun onSyncFinished() {
        withContext(Dispatchers.IO) {
            if (syncRequest.syncList.isEmpty()) {
                callback.onSuccess()
            } else {
                callback.onError(getSyncErrorMessage())
            }
        }
    }

    /**
     * Runs when a table is finished, or after a failure when the next table starts.
     */
    internal suspend fun updateProgress() {
        withContext(Dispatchers.IO) {
            progressCount++
            callback.onProgress(progressCount, total)
        }
    }
}
