package com.peldato.pplus2.utils.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.peldato.pplus2.R;

import app.util.helpers.AppUtils;

/**
 * Class responsible for receiving alarm to snooze notification.
 *
 * 1) Create intent with extra information about the type of notification.
 * 2) Enable receiving another alarm 15 minutes later.
 * 3) Show message to the user.
 * 4) Cancel notification 5.
 **/
public class AlarmSnoozeReceiver extends BroadcastReceiver {

    /**
     * Schedules AlarmReceiver again with the same paramType, then confirms to the user with a
     * toast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        int paramType = intent.getIntExtra("paramType", -1);

        Intent alarmIntent =
                new Intent(context.getApplicationContext(), AlarmReceiver.class)
                        .putExtra("paramType", paramType);

        // Stores pending intent request code such as paramType based on notification type.
        int pendingIntentRequestCode = switch (paramType) {
            case 1 -> 102;
            case 2 -> 103;
            case 3 -> 104;
            case 4 -> 105;
            default -> 0;
        };

        PendingIntent notifyPendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(), pendingIntentRequestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 900000 ms is 15 minutes on the elapsed clock. It counts through sleep, ignores
        // wall-clock changes and wakes the device.
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (900000), notifyPendingIntent);

        // Notifies user.
        AppUtils.showShortToast(context, context.getString(R.string.alarm_snoozed));

        // The toast has already been shown even when this returns early.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }

        // Cancels notification 5.
        nm.cancel(5);
    }
}
