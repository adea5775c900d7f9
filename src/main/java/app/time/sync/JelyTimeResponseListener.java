/*
 * Volley success listener that logs the response body and hands it, with the JelyTime and the
 * callback, to a ParseServerTimeTask.
 */
package app.time.sync;

import com.android.volley.Response;

import timber.log.Timber;

public final class JelyTimeResponseListener implements Response.Listener<String> {
    public final JelyTime jelyTime;
    public final JelyTime.SyncCallback syncCallback;

    public JelyTimeResponseListener(JelyTime jelyTime, JelyTime.SyncCallback syncCallback) {
        this.jelyTime = jelyTime;
        this.syncCallback = syncCallback;
    }

    @Override
    public final void onResponse(String obj) {
        JelyTime jelyTime = this.jelyTime;
        JelyTime.SyncCallback syncCallback = this.syncCallback;
        String str = obj;
        Timber.d("JelyTime response : %s", str);
        // The String array is ignored; doInBackground parses the payload given to the constructor.
        new ParseServerTimeTask(jelyTime, str, syncCallback).execute(new String[]{""});
    }
}
