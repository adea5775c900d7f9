package app.sync.task

import com.android.volley.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Wraps the body in a one-element array. A null body sends nothing and reports -1 pages.
 */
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
                // Passes no local list, so saveResponse works from the response alone.
                val pageCount = syncObject.saveResponse(null, page, it)
                syncObject.callback.onPagesLoaded(pageCount)
            }
        })
    } else {
        syncObject.callback.onPagesLoaded(-1)
        null
    }
}
