/*
 * Base class for one sync resource. Subclasses supply the query, the POST payload and how server
 * JSON is stored, while this class turns request results into SyncCallback calls. Volley errors
 * and GET successes are each handled in a new IO coroutine, so callbacks run off the calling
 * thread and outside any caller's scope. A GET success stores the data array through saveData and
 * reports metadata.max_page. Any exception is reported through onError with invalidate set to
 * false.
 */
package app.sync.task

import android.content.Context
import app.network.json.JsonArrayRequest
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.peldato.pplus2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.nio.charset.StandardCharsets

abstract class SyncObject(
    @JvmField val context: Context,
    val authToken: String,
    @JvmField val version: Long,
    val callback: SyncCallback,
) {

    abstract fun saveData(json: String?)
    abstract fun saveResponse(list: List<*>?, page: Int, response: JSONArray): Int
    abstract fun buildQuery(limit: Int, page: Int): String

    open fun getBodyJson(): JSONObject? = null

    open fun getExtraJson(): JSONObject? = null

    open fun getPageCount(response: JSONObject): Int = 0

    fun onError(e: VolleyError) {
        CoroutineScope(Dispatchers.IO).launch {
            // The server's response body, decoded as UTF-8, is preferred, then the exception
            // message, then a localized fallback, so the message passed on is never null.
            val message = e.networkResponse?.let { String(it.data, StandardCharsets.UTF_8) }
                ?: e.message
                ?: context.getString(R.string.UNKNOWN_ERROR)

            callback.onError(message, false)
        }
    }

    fun onGETSuccess(response: JSONObject, url: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                saveData(response.getJSONArray("data").toString())
                val metadata = response.getJSONObject("metadata")
                callback.onPagesLoaded(metadata.getInt("max_page"))
            } catch (e: Exception) {
                callback.onError(e.message, false)
            }
        }
    }

    open fun getItems(): List<*> = emptyList<Any>()

    /**
     * Only builds the request on the IO dispatcher and does not queue it; the request's errors are
     * routed to onError.
     */
    suspend fun sendPost(url: String, body: JSONArray, listener: Response.Listener<JSONArray>): JsonArrayRequest = withContext(Dispatchers.IO) {
        JsonArrayRequest(
            Request.Method.POST,
            url,
            body,
            authToken,
            listener,
            Response.ErrorListener(this@SyncObject::onError)
        )
    }

}
