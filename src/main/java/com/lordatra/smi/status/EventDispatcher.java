package com.lordatra.smi.status;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lordatra.smi.SmiResult;
import com.lordatra.smi.sync.SyncTask;

/**
 * Status bus of the SDK. It keeps the latest result (updateResult, dispatchResult, notifyResult) and
 * hands it to the state listeners on the main looper (deliver, dispatch(Context); flush also forgets
 * it), shows the status text StatusText holds for a result type as a notification (dispatch and
 * dispatchEvent with a NotificationType), notes when the sponsored allowance is used up
 * (dispatch(int)), and sends the SDK's event bundles to the app's own package (sendBundle).
 */
public final class EventDispatcher {
    /** Kind of status notification: the state of the SDK, or the result of a check. */
    public enum NotificationType {
        STATUS,
        RESULT
    }

    private static final EventDispatcher instance = new EventDispatcher();
    private static Context appContext;
    private static SmiResult lastResult;
    private static int reachedLimit = -1;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        StatusText.setContext(appContext);
    }

    public static synchronized void updateResult(SmiResult result) {
        lastResult = result;
    }

    public static void dispatchResult(SmiResult result) {
        updateResult(result);
    }

    public static void notifyResult(SmiResult result) {
        updateResult(result);
    }

    /** Hands the latest result to the listeners on the main looper. */
    public static void deliver(Context context) {
        final SmiResult result;
        synchronized (EventDispatcher.class) {
            result = lastResult;
        }
        if (context == null || result == null) {
            return;
        }
        final Context target = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SyncTask.notifyListeners(target, result);
            }
        });
    }

    public static void dispatch(Context context) {
        deliver(context);
    }

    /** Delivers the latest result, then forgets it. */
    public static void flush(Context context) {
        deliver(context);
        synchronized (EventDispatcher.class) {
            lastResult = null;
        }
    }

    /** The sponsored allowance (this limit) is used up. */
    public static synchronized void dispatch(int limit) {
        reachedLimit = limit;
    }

    /** The limit dispatch(int) last reported, or -1 while none is reached. */
    public static synchronized int getReachedLimit() {
        return reachedLimit;
    }

    /** Shows the status text for this result type (nothing while the app has set no text for it). */
    public static void dispatch(Context context, NotificationType type, int status) {
        if (context == null) {
            return;
        }
        String text = StatusText.getStatusText(status);
        if (text == null || text.isEmpty()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        manager.notify(type.ordinal() + 1, notification);
    }

    public static void dispatchEvent(Context context, NotificationType type, int status) {
        dispatch(context, type, status);
    }

    /** Sends an event of the SDK to the app's own package, the package name as its action. */
    public void sendBundle(Bundle eventData) {
        Context context;
        synchronized (EventDispatcher.class) {
            context = appContext;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(eventData);
        context.sendBroadcast(intent);
    }
}
