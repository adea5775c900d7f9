package com.lordatra.smi.usage;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lordatra.smi.status.StatusText;

/**
 * The usage notification: the data used so far (CURRENT) or used up (EXCEEDED), in MB, with the
 * usage text the app set in StatusText; clear takes both away.
 */
public final class UsageNotifier {
    public enum Kind {
        CURRENT,
        EXCEEDED
    }

    private static final int BASE_ID = 100;

    private UsageNotifier() {
    }

    public static void show(Context context, Kind kind, long megabytes) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String text = StatusText.getStatusText(com.lordatra.smi.SdState.SD_AVAILABLE.getStatusCode());
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(text)
                .setContentText(String.valueOf(megabytes))
                .setOngoing(kind == Kind.CURRENT)
                .build();
        manager.notify(BASE_ID + kind.ordinal(), notification);
    }

    public static void clear(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (Kind kind : Kind.values()) {
            manager.cancel(BASE_ID + kind.ordinal());
        }
    }
}
