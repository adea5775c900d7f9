/*
 * Handles an alarm broadcast by deciding whether to post a time-in or time-out reminder for the
 * currently selected store. The reminder type comes from the paramType extra. The selected store
 * id comes from the injected preference store, and the shift state comes from the injected
 * database. Together they suppress a first reminder (type 1 or 2) that no longer applies. A posted
 * notification opens the app's launch activity and carries a Snooze action that sends the same
 * type to AlarmSnoozeReceiver. The type fixes the request code shared by both pending intents and
 * the notification id, so each type replaces only its own earlier notification.
 */
package com.peldato.pplus2.utils.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.preferences.PreferenceStore;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import dagger.hilt.android.EntryPointAccessors;

/**
 * Class responsible for receiving alarm every time a certain event occurs such as when time in
 * alarm goes off, time out alarm goes off, time still in, time still out.
 *
 * 1) Checks current shift state for the selected store.
 * 2) Create notification based on the event type retrieved from intent.
 * 3) Adds action to snooze notification.
 * 4) Post notification to the notification manager.
 **/
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Without a NotificationManager nothing can be posted, so the receiver exits before the
        // preference and database lookups.
        if (nm == null) {
            return;
        }

        // A missing extra gives -1, which matches no case below: request code 0, notification id
        // 0, and the default time-out text without big-text style.
        int type = intent.getIntExtra("paramType", -1);

        // -1 when no store has been selected; that value is passed to the shift-state query
        // unchanged.
        long storeId =
                EntryPointAccessors.fromApplication(context.getApplicationContext(), AlarmDependencies.class)
                        .getPreferences()
                        .getLong("SELECTED_STORE_ID", -1);

        boolean onStore = EntryPointAccessors.fromApplication(context.getApplicationContext(), AlarmDependencies.class)
                .getDatabase()
                .attendanceDao()
                .getShiftState(storeId);

        // Only first reminders are suppressed. For example, type 1 with onStore true means the
        // user is already timed in, so the method returns and nothing is posted. Types 3 and 4
        // skip this check and always post.
        if ((type == 1 && onStore) || (type == 2 && !onStore)) {
            return;
        }

        // Time-out title and text are defaults; the type branches below overwrite them for types 1
        // to 4.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "notificationChannelAlarm");
        nb.setSmallIcon(R.mipmap.ic_launcher);
        nb.setContentTitle(context.getString(R.string.time_out));
        nb.setContentText(context.getString(R.string.you_havent_timed_out_of_store));
        nb.setOngoing(false);
        nb.setAutoCancel(true);

        // Null when the package has no launchable activity; an empty Intent is used instead so
        // PendingIntent creation still has an intent.
        Intent notifyIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        if (notifyIntent == null) {
            notifyIntent = new Intent();
        }

        // Stores pending intent request code such as paramType based on notification type.
        int pendingIntentRequestCode = switch (type) {
            case 1 -> 102;
            case 2 -> 103;
            case 3 -> 104;
            case 4 -> 105;
            default -> 0;
        };

        // setFlags replaces any flags the launch intent already carried instead of adding to them.
        notifyIntent.setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // With FLAG_UPDATE_CURRENT, an existing activity PendingIntent with the same request code
        // is kept but takes this intent's extras.
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        context.getApplicationContext(),
                        pendingIntentRequestCode, // request code
                        notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        nb.setContentIntent(notifyPendingIntent);

        Intent snoozeIntent =
                new Intent(context.getApplicationContext(), AlarmSnoozeReceiver.class)
                        .putExtra("paramType", type);

        // Each type uses its own request code here, so a posted Snooze action delivers the
        // paramType of its own notification.
        PendingIntent snoozePendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(), pendingIntentRequestCode, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Tapping the button fires the snooze broadcast rather than opening the app.
        NotificationCompat.Action snoozeAction =
                new NotificationCompat.Action(
                        R.drawable.ic_notification_logo,
                        "Snooze",
                        snoozePendingIntent);

        nb.addAction(snoozeAction);
        nb.setChannelId("notificationChannelAlarm");

        // Ids per type: 1 to 6, 2 to 7, 3 to 8, 4 to 9, anything else 0. Posting again with the
        // same id replaces the shown notification.
        int notificationId = 0;
        // Each branch puts the same string in the content text and in a BigTextStyle, so the
        // expanded notification shows the whole message.
        if (type == 1) {
            notificationId = 6;
            nb.setContentTitle(context.getString(R.string.time_in));
            nb.setContentText(context.getString(R.string.you_havent_timed_in_to_store));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.you_havent_timed_in_to_store));
            nb.setStyle(bigTextStyle);
        } else if (type == 3) {
            notificationId = 8;
            nb.setContentTitle(context.getString(R.string.time_in));
            nb.setContentText(context.getString(R.string.you_still_havent_timed_in_to_store));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.you_still_havent_timed_in_to_store));
            nb.setStyle(bigTextStyle);
        } else if (type == 2) {
            notificationId = 7;
            nb.setContentTitle(context.getString(R.string.time_out));
            nb.setContentText(context.getString(R.string.you_havent_timed_out_of_store));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.you_havent_timed_out_of_store));
            nb.setStyle(bigTextStyle);
        } else if (type == 4) {
            notificationId = 9;
            nb.setContentTitle(context.getString(R.string.time_out));
            nb.setContentText(context.getString(R.string.you_still_havent_timed_out_of_store));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.you_still_havent_timed_out_of_store));
            nb.setStyle(bigTextStyle);
        }

        nm.notify(notificationId, nb.build());
    }

    /**
     * Dependencies looked up from the application context.
     */
    public interface AlarmDependencies {
        /**
         * Holds the SELECTED_STORE_ID long read at the start of onReceive.
         */
        PreferenceStore getPreferences();
        /**
         * Its attendance DAO answers whether the user is currently on the selected store's shift.
         */
        PplusDb getDatabase();
    }
}
