/*
 * Parses the server-time JSON off the main thread. onPostExecute then drops a timed-out result,
 * reports an error, stores the result, or restarts the sync when the round trip took too long.
 */
package app.time.sync;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.util.Date;

import timber.log.Timber;

public class ParseServerTimeTask extends AsyncTask<String, String, ServerTime> {

    public final JelyTime jelyTime;
    public final String payload;
    public final JelyTime.SyncCallback callback;
    public Exception error;

    public ParseServerTimeTask(JelyTime jelyTimeRef, String data, JelyTime.SyncCallback cb){
        jelyTime = jelyTimeRef;
        payload = data;
        callback = cb;
    }

    @Override
    public ServerTime doInBackground(String... strings) {
        jelyTime.syncing = true;
        // Because timedOut is cleared here, only a timeout that fires while parsing runs makes
        // onPostExecute drop this result.
        jelyTime.timedOut = false;
        ServerTime st = null;
        try {
            // ServerTime swallows JSONException, so bad JSON gives an object with null fields
            // instead of setting error.
            st = new ServerTime(payload);
        } catch (Exception e) {
            error = e;
        }
        return st;
    }

    @Override
    public void onPostExecute(ServerTime st) {
        if (jelyTime.timedOut) {
             // The timer has already sent TIMED_OUT, so no callback is made here.
             return;
        }
        if (error != null) {
            jelyTime.syncing = false;
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        jelyTime.syncing = false;
        // Malformed or incomplete JSON ends the sync here and reports it through onError.
        if (st == null || st.timestamp == null || st.format == null) {
            if (callback != null) {
                callback.onError(new IllegalStateException("Incomplete server time"));
            }
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The round trip must take at most 59 s: start 1000 and now 31000 give 30 s, so the result
        // is stored. Anything longer starts a fresh sync with the same callback.
        if (((double) (elapsedRealtime - jelyTime.syncStartTime)) / 1000.0d <= 59.0d) {
            Timber.d("JelyTime  ready", new Object[0]);
            JelyTime.storage.storeUptime(jelyTime.syncStartTime, elapsedRealtime);
            JelyTime.storage.saveServerTime(st);
            JelyTime.storage.storeDeviceTime(new Date());
            Timber.d("onPostExecute: %s", JelyTime.storage.getServerTime().timestamp);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            jelyTime.startSync(callback);
        }
    }
}
