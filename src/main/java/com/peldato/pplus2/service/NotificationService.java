package com.peldato.pplus2.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;

import app.util.AnalyticsAction;
import app.util.CrashLogger;
import app.notification.base.NotificationServiceBase;
import app.preferences.PreferenceStore;

import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;

public class NotificationService extends NotificationServiceBase {
    public NotificationManager notificationManager;
    public PreferenceStore prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched again in onMessageReceived, so it never depends on this having run.
        this.notificationManager = (NotificationManager)this.getSystemService("notification");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logged for every incoming message, before any type check.
        CrashLogger.INSTANCE.logAction(AnalyticsAction.PUSH_NOTIF_RECEIVED);
        // The message's data map leaves out the reserved keys: "google.sent_time" and "from" are
        // dropped and "type" is kept.
        String type = remoteMessage.getData().get("type");
        this.notificationManager = (NotificationManager)this.getSystemService("notification");
        String notificationChannel = "notificationChannelFirebase";
        NotificationCompat.BigTextStyle inboxStyle;
        Intent intent;
        // With no notification part or no "type" entry, nothing is shown and no sync starts, not even for
        // "message".
        if (remoteMessage.getNotification() != null && type != null) {
            switch (type) {
                // These types post a notification and then sync, "message" only syncs, and any
                // other type is ignored.
                case "work-schedule":
                case "change-time":
                case "dayoff":
                case "general":
                case "swap":
                case "leave":
                case "overtime":
                case "settings":
                    // type is reused here to hold the notification body, which becomes both the
                    // expanded text and the content text.
                    type = remoteMessage.getNotification().getBody();
                    inboxStyle = new NotificationCompat.BigTextStyle();
                    inboxStyle.bigText(type);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplication(), notificationChannel);
                    builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setContentTitle(remoteMessage.getNotification().getTitle());
                    builder.setStyle(inboxStyle);
                    builder.setContentText(type);
                    builder.setOngoing(false);
                    builder.setAutoCancel(true);
                    PackageManager packageManager = this.getPackageManager();
                    String packageName = this.getPackageName();
                    intent = packageManager.getLaunchIntentForPackage(packageName);
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // entry. An empty intent keeps the later calls from failing.
                    if (intent == null) {
                        intent = new Intent();
                    }

                    intent.setPackage(null).setFlags(270532608);
                    // Request code 0 is shared by every notification, so equal intents resolve to
                    // the same PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(pendingIntent);
                    builder.setTimeoutAfter(28800000);
                    builder.setChannelId(notificationChannel);
                    // The id comes from the preferences, not a constant.
                    this.notificationManager.notify(this.prefs.nextPushNotificationId(), builder.build());
                    CrashLogger.INSTANCE.logAction(AnalyticsAction.PUSH_NOTIF_SYNC);
                    SyncServiceV2.startSync(this, false);
                    break;
                case "message":
                    CrashLogger.INSTANCE.logAction(AnalyticsAction.PUSH_NOTIF_SYNC);
                    SyncServiceV2.startSync(this, false);
                    break;
                default:
                    break;
            }
        }
    }
}
