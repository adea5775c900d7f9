package app.sync.task

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Hands Volley's error callback to a Kotlin error handler.
 */
class ErrorListenerAdapter(private val handler: (VolleyError) -> Unit) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        handler(error)
    }
}
