package app.sync.task

import app.network.json.JsonArrayRequest
import com.android.volley.Response
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Builds the upload of a sync object's pending rows: a POST of the rows as a JSON array (Gson names, as the
 * inventory API reads them) to the table's URL without the query. The answer goes to saveResponse with the rows
 * that were sent, and the page count it returns to the callback.
 */
class ArrayRequestBuilder(
    private val syncObject: SyncObject,
    private val items: List<*>,
    private val url: String,
    private val page: Int
) : suspend (CoroutineScope) -> JsonArrayRequest? {

    override suspend fun invoke(scope: CoroutineScope): JsonArrayRequest? {
        val body = JSONArray(Gson().toJson(items))
        return syncObject.sendPost(url, body, Response.Listener { response ->
            CoroutineScope(Dispatchers.IO).launch {
                // An answer saveResponse cannot read (it throws) fails the table, as in onGETSuccess.
                val pageCount = try {
                    syncObject.saveResponse(items, page, response)
                } catch (e: Exception) {
                    syncObject.callback.onError(e.message, false)
                    return@launch
                }
                syncObject.callback.onPagesLoaded(pageCount)
            }
        })
    }
}
