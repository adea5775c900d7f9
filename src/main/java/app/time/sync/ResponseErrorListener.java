/*
 * Logs the Volley error message only; the sync's callback learns of the failure solely through the
 * timeout in startSync.
 */
package app.time.sync;

import com.android.volley.VolleyError;

import com.android.volley.Response;

import timber.log.Timber;

public final class ResponseErrorListener implements Response.ErrorListener {

    public static final ResponseErrorListener INSTANCE = new ResponseErrorListener();

    public ResponseErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Timber.e("Response Error: %s", volleyError.getMessage());
    }
}
