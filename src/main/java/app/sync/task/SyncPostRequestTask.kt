/*
 * Wraps one JSON body in a single-element array and builds the POST request for it. On success, a
 * new IO coroutine passes the response to saveResponse, with a null list, and reports the returned
 * page count. SyncPostRequestTask exposes this as a suspend function object that returns the
 * request.
 */
package app.sync.task

import app.network.json.JsonArrayRequest
import com.android.volley.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

suspend fun postRequest(
    syncObject: SyncObject,
    jsonBody: JSONObject?,
    url: String,
    page: Int
): Any? {
    return if (jsonBody != null) {
        val jsonArray = JSONArray().apply { put(jsonBody) }
        syncObject.sendPost(url, jsonArray, Response.Listener {
            CoroutineScope(Dispatchers.IO).launch {
                val pageCount = syncObject.saveResponse(null, page, it)
                syncObject.callback.onPagesLoaded(pageCount)
            }
        })
    } else {
        // With no body, no request is built: the page count is reported as -1 and null is
        // returned.
        syncObject.callback.onPagesLoaded(-1)
        null
    }
}

/**
 * postRequest as the block InventorySyncHandler hands to withContext: the request it queues, null
 * without a body.
 */
class SyncPostRequestTask(
    private val syncObject: SyncObject,
    private val jsonBody: JSONObject?,
    private val url: String,
    private val page: Int
) : suspend (CoroutineScope) -> JsonArrayRequest? {

    override suspend fun invoke(scope: CoroutineScope): JsonArrayRequest? =
        postRequest(syncObject, jsonBody, url, page) as JsonArrayRequest?
}
