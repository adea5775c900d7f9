/*
 * Keeps a server-based clock: a sync fetches the server's time over HTTP, and getServerTime adds
 * the monotonic time elapsed since that sync to the stored timestamp. init must run before
 * getInstance, and it creates the TimeStorage that ParseServerTimeTask also writes to. startSync
 * sets syncing, arms a 60-second timeout and queues a Volley GET. The response body goes through
 * JelyTimeResponseListener to ParseServerTimeTask, which clears syncing and stores the result.
 * sync turns the outcome into a success or retry Result on the SyncCompleter it is given.
 */
package app.time.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

import androidx.work.ListenableWorker;

import app.util.AppProvider;
import app.util.helpers.AppUtils;

import com.peldato.data.repository.jelytime.JelyTimeRuntimeException;
import com.peldato.data.repository.jelytime.util.JelyDateUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import dagger.hilt.android.EntryPointAccessors;

import timber.log.Timber;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("StaticFieldLeak")
public class JelyTime {

    /**
     * Static so that getInstance can tell whether init has run; it holds the application context.
     */
    public static Context appContext;
    public SyncListener listener;
    public static TimeStorage storage;
    /**
     * Shared with ParseServerTimeTask: syncing stays true from startSync until the parsed response
     * is handled, and timedOut makes the task drop a result that arrives after the timer fired.
     */
    public boolean timedOut = false;
    public boolean syncing = false;
    public long syncStartTime;
    public Timer timer = new Timer();
    private RequestQueue requestQueue;

    public JelyTime(SyncCallback cb){
    }

    public interface SyncCallback{
        void onSuccess();

        void onError(Exception ex);
    }

    @SuppressLint("StaticFieldLeak")
    public static class Holder {
        public static final JelyTime INSTANCE = new JelyTime(null);
    }

    /**
     * Throws until init has set appContext. The Holder class builds the single instance on first
     * access.
     */
    public static JelyTime getInstance(){
        if (appContext == null) {
            throw new JelyTimeRuntimeException(JelyTimeRuntimeException.ErrorType.NOT_INITIALIZED, new Exception("init() not called"));
        }
        return JelyTime.Holder.INSTANCE;
    }

    public static void init(Context context) {
        // Runs only while either static is unset, so later calls keep the first context and
        // storage.
        if (appContext == null || storage == null) {
            appContext = context.getApplicationContext();
            storage = new TimeStorage(appContext);
        }
    }

    public Date getServerTime() {
        ServerTime serverTime = storage.getServerTime();
        if (serverTime == null) {
            Timber.d("JelyTime not ready, please make sure JelyTime started successfully", new Object[0]);
            return null;
        } else {
            ServerTime storedTime = storage.getServerTime();
            Date date = JelyDateUtil.dateFromString(storedTime.timestamp, storedTime.format, null);
            if (date == null) {
                return null;
            }
            // The stored server time is stale once this much uptime (ms) has passed since the sync
            boolean expired = (1.21E09 - (SystemClock.elapsedRealtime() - storage.getUptime())) <= 0.0d;
            // Either case starts a sync with no callback and returns null at once; a time comes
            // back only from a later call, after fresh values are stored.
            if (expired || shouldSync()) {
                startSync(null);
                return null;
            }
            // Adds the uptime since the sync midpoint to the server timestamp: stored uptime
            // 50000, now 65000 and timestamp 12:00:00 give 12:00:15.
            date.setTime(date.getTime() + (SystemClock.elapsedRealtime() - storage.getUptime()) + 0);
            return date;
        }
    }

    public final boolean shouldSync() {
        ServerTime serverTime = storage.getServerTime();
        if (serverTime == null) {
            return true;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedRealtime restarts at boot, so a value below the stored uptime means the device
        // rebooted since the last sync.
        if (elapsedRealtime < storage.getUptime()) {
            return true;
        }
        long uptime = elapsedRealtime - storage.getUptime();
        long negativeUptime = -uptime;
        TimeStorage timeStorage = storage;
        // Sync again once the device clock has moved forward by 30 s or more since the last sync
        if ((negativeUptime + new Date().getTime()) - new Date(timeStorage.prefs.getLong(TimeStorage.KEY_DEVICE_TIME, 0)).getTime() < 30000) {
            return false;
        }
        return true;
    }

    public void sync(SyncListener listener2) {
        this.listener = listener2;
        if (shouldSync()) {
            final SyncListener syncListener = listener2;
            startSync(new SyncCallback() {

                @Override
                public void onSuccess() {
                    // The listener must be a SyncCompleter; any other non-null SyncListener throws
                    // ClassCastException at this cast.
                    if (syncListener != null) {
                        ((SyncCompleter) syncListener).completer.set(ListenableWorker.Result.success());
                    }
                }

                @Override
                public void onError(Exception exception) {
                    // Clearing the stored time makes getServerTime return null and shouldSync
                    // return true until a later sync succeeds.
                    storage.saveServerTime(null);
                    if (syncListener != null) {
                        ((SyncCompleter) syncListener).completer.set(ListenableWorker.Result.retry());
                    }
                }
            });
            return;
        }
        SyncListener syncListener2 = this.listener;
        if (syncListener2 != null) {
            ((SyncCompleter) syncListener2).completer.set(ListenableWorker.Result.success());
        }
    }

    public final void startSync(final SyncCallback syncCallback) {
        Timber.d("JelyTime sync", new Object[0]);
        this.syncStartTime = SystemClock.elapsedRealtime();
        this.syncing = true;
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // If syncing is still set after 60 s, the callback gets TIMED_OUT on the timer
                // thread. This also covers a request error, which ResponseErrorListener only logs.
                if (syncing) {
                    timedOut = true;
                    if (syncCallback != null) {
                        JelyTimeRuntimeException jelyTimeRuntimeException = new JelyTimeRuntimeException(JelyTimeRuntimeException.ErrorType.TIMED_OUT, new Exception("Synchronization Timed out."));
                        syncCallback.onError(jelyTimeRuntimeException);
                    }
                }
            }
        }, 60000);
        StringRequest request = new StringRequest(Request.Method.GET, serverTimeUrl(),
                new JelyTimeResponseListener(this, syncCallback),
                ResponseErrorListener.INSTANCE);
        requestQueue().add(request);
    }

    private synchronized RequestQueue requestQueue() {
        if (requestQueue == null) {
            requestQueue = AppUtils.newRequestQueue(appContext, null);
        }
        return requestQueue;
    }

    /** The server-time service: the TIME_HOST setting, by default the production host. */
    public static String serverTimeUrl() {
        // The path is appended directly, so a TIME_HOST value must end with a slash.
        return EntryPointAccessors.fromApplication(appContext, AppProvider.class).getPreferences()
                .getString("TIME_HOST", "https://time-api.example/") + "prod/server-time/sync";
    }
}
