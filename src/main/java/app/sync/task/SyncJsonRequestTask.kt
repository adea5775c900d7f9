/*
 * Builds a POST JsonObjectRequest that carries the sync object's auth token. Volley errors go to
 * SyncObject.onError, and success goes to the given listener.
 */
package app.sync.task

import app.network.json.JsonObjectRequest
import com.android.volley.Request
import com.android.volley.Response
import org.json.JSONObject

fun buildJsonRequest(
    syncObject: SyncObject,
    url: String,
    body: JSONObject?,
    listener: Response.Listener<JSONObject>
): JsonObjectRequest {
    return JsonObjectRequest(
        Request.Method.POST,
        url,
        body,
        syncObject.authToken,
        listener,
        Response.ErrorListener(syncObject::onError),
    )
}
