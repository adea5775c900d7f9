package com.peldato.pplus2.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;

import app.util.AnalyticsAction;
import app.util.CrashLogger;
import app.notification.base.NotificationServiceBase;
import app.preferences.PreferenceStore;

import f.g.d.x.v;

import g0.k.b.k;
import g0.k.b.l;

public class NotificationService extends NotificationServiceBase {
    public NotificationManager notificationManager;
    public PreferenceStore pushHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched again in e, so e never depends on this having run.
        this.notificationManager = (NotificationManager)this.getSystemService("notification");
    }

    @Override
    public void e(v remoteMessage) {
        // Logged for every incoming message, before any type check.
        CrashLogger.INSTANCE.logAction(AnalyticsAction.PUSH_NOTIF_RECEIVED);
        // Builds the message's data map on first access, leaving out the reserved keys
        if (remoteMessage.b == null) {
            Bundle bundle = remoteMessage.a_4;
            g0.g.a<String, String> data = new g0.g.a<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Only String values survive, and reserved keys are skipped. For example,
                    // "google.sent_time" and "from" are dropped and "type" is kept.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, stringValue);
                    }
                }
            }
            // Cached on the message, so later reads reuse this map instead of rebuilding it.
            remoteMessage.b = data;
        }
        String type = remoteMessage.b.get("type");
        this.notificationManager = (NotificationManager)this.getSystemService("notification");
        String notificationChannel = "notificationChannelFirebase";
        k inboxStyle;
        Intent intent;
        // With no P0() or no "type" entry, nothing is shown and no sync starts, not even for
        // "message".
        if (remoteMessage.P0() != null && type != null) {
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
                    // type is reused here to hold P0().b, which becomes both the expanded text and
                    // builder.c's argument.
                    type = remoteMessage.P0().b;
                    inboxStyle = new k();
                    inboxStyle.b(type);
                    l builder = new l(this.getApplication(), notificationChannel);
                    builder.e(2);
                    builder.x.icon = R.mipmap.ic_launcher;
                    builder.d(remoteMessage.P0().a);
                    builder.i(inboxStyle);
                    builder.c(type);
                    builder.f(2, false);
                    builder.f(16, true);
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
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                    builder.f = pendingIntent;
                    builder.v = 28800000;
                    builder.u = notificationChannel;
                    // The id comes from pushHelper, not a constant.
                    this.notificationManager.notify(this.pushHelper.nextNotificationId(), builder.a());
                    CrashLogger.INSTANCE.logAction(AnalyticsAction.PUSH_NOTIF_SYNC);
                    SyncServiceV2.Companion.startSync(this, false);
                    break;
                case "message":
                    CrashLogger.INSTANCE.logAction(AnalyticsAction.PUSH_NOTIF_SYNC);
                    SyncServiceV2.Companion.startSync(this, false);
                    break;
                default:
                    break;
            }
        }
    }
}
