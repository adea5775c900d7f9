/*
 * Checks internet access off the main thread and reports the outcome to a network-state listener
 * on the main thread.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import app.base.NetworkStateListener;
import app.util.helpers.AppUtils;

public class ConnectivityCheckTask extends AsyncTask<Context, Void, Boolean> {
    public StatusCallback callback;

    public ConnectivityCheckTask(StatusCallback statusCallback) {
        super();
        this.callback = statusCallback;
    }

    @Override
    public Boolean doInBackground(Context... context) {
        // No callback or no context gives null, which onPostExecute reports as offline. Only the
        // first context is used.
        if (callback == null || context == null || context.length == 0) return null;
        return AppUtils.hasInternetAccess(context[0]);
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The callback is cast to NetworkStateListener, so any callback passed in has to implement
        // it.
        if (callback != null) {
            if (result != null && result) {
                ((NetworkStateListener) callback).onNetworkStateChanged(true);
            } else {
                ((NetworkStateListener) callback).onNetworkStateChanged(false);
            }
        }
    }
}
