package app.core.ui.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.attendance.model.Result;

import kotlin.jvm.functions.Function1;

/**
 * Runs the screen's action when the auto time-out job reports a time-out (the local
 * "BROADCAST_AUTO_TIMED_OUT" broadcast), while the screen is attached: attach in onResume, detach
 * in onPause. The action receives a Success carrying the broadcast intent.
 */
public class CoroutineLifecycleHandler extends BroadcastReceiver {

    public final Function1<Object, Object> action;

    public CoroutineLifecycleHandler(Function1 action) {
        this.action = action;
    }

    public void attach(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("BROADCAST_AUTO_TIMED_OUT"));
    }

    public void detach(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action.invoke(new Result.Success<>(intent));
    }
}
