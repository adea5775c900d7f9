/*
 * Builds the POST request for a sync object, or reports -1 pages when there is no body; invoke
 * casts the Any? result to JsonObjectRequest?.
 */
package app.sync.task

import app.network.json.JsonObjectRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Handles JsonObjectRequest setup with POST method.
 */
class PostRequestCoroutine(
    private val syncObject: SyncObject,
    private val body: JSONObject?,
    private val url: String
) : suspend (CoroutineScope) -> JsonObjectRequest? {

    // Run by InventorySyncHandler through withContext: the request it queues, null without a body
    override suspend fun invoke(scope: CoroutineScope): JsonObjectRequest? = buildRequest() as JsonObjectRequest?

    suspend fun buildRequest(): Any? {
        // With a body, the request is built on the IO dispatcher, and its response handler later
        // launches another IO coroutine.
        if (body != null) {
            return withContext(Dispatchers.IO) { buildJsonRequest(syncObject, url, body, { response: JSONObject ->
                CoroutineScope(Dispatchers.IO).launch {
                    // The page count comes from the sync object's parsing of the response and goes
                    // straight to the callback.
                    val pageCount = syncObject.getPageCount(response)
                    syncObject.callback.onPagesLoaded(pageCount)
                }
            }) }
        } else {
            // No body means no request: the callback gets -1 and null is returned.
            syncObject.callback.onPagesLoaded(-1)
            return null
        }
    }
}
