package app.sync.task

import com.android.volley.VolleyError

/**
 * Forwards Volley errors to the sync object's onError.
 */
class VolleyErrorHandler(
    private val syncObject: SyncObject
) : (VolleyError) -> Unit {
    /**
     * Passes the error unchanged; no retry or filtering happens here.
     */
    override fun invoke(volleyError: VolleyError) {
        syncObject.onError(volleyError)
    }
}
