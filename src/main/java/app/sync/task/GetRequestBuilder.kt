package app.sync.task

import app.network.json.JsonObjectRequest
import com.android.volley.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Handles JsonObjectRequest setup with GET method.
 */
class GetRequestBuilder(
    private val syncObject: SyncObject,
    private val url: String
) : suspend (CoroutineScope) -> JsonObjectRequest? {

    // Run by InventorySyncHandler through withContext: the request it queues
    override suspend fun invoke(scope: CoroutineScope): JsonObjectRequest? = buildRequest()

    /**
     * GET with no body and the sync object's auth token. The success listener launches
     * SyncGetSuccessTask in a new IO scope and returns without waiting, while errors reach onError
     * through VolleyErrorHandler.
     */
    fun buildRequest(): JsonObjectRequest {
        return JsonObjectRequest(
            Request.Method.GET,
            url,
            null,
            syncObject.authToken,
            { response: JSONObject ->
                // Handle the response in a background coroutine
                CoroutineScope(Dispatchers.IO).launch(
                    block = SyncGetSuccessTask(syncObject, response, url)
                )
            },
            ErrorListenerAdapter(
                VolleyErrorHandler(syncObject)
            )
        )
    }
}
