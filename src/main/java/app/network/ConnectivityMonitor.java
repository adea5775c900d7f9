package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import timber.log.Timber;

/**
 * Watches the network connection while the activity is resumed (register/unregister) and runs onChange when it
 * changes; the state at register time is not reported.
 */
public class ConnectivityMonitor {

    private final Function0<Unit> onChange;

    private BroadcastReceiver receiver;

    public ConnectivityMonitor(Function0<Unit> onChange) {
        this.onChange = onChange;
    }

    public void register(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isInitialStickyBroadcast()) {
                    onChange.invoke();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Timber.d(e);
        }
        receiver = null;
    }
}
