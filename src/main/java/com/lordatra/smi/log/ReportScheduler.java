package com.lordatra.smi.log;

import android.content.Context;
import android.os.Bundle;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.events.AnalyticsUploadTask;
import com.lordatra.smi.events.PendingUploadTask;
import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.sync.SyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Manages scheduling of analytics upload tasks.
 */
public final class ReportScheduler {

    private static final int MAX_QUEUE_SIZE = 1000;

    private static char[] encodedChars = new char[]{};
    private static long decodeKey = -7828233726941460301L;

    private static ScheduledFuture periodicFuture = null;
    private static ScheduledFuture pendingFuture = null;

    public static void startPeriodicTask(Context context) {
        if (SyncTask.isTracking() && periodicFuture == null) {
            SyncTask.getRetryCount();
            periodicFuture = SyncTask.scheduler.scheduleWithFixedDelay(
                new AnalyticsUploadTask(context),
                SyncTask.getRetryCount(),
                SyncTask.getRetryCount(),
                TimeUnit.MINUTES
            );
        }
    }

    public static void scheduleImmediate(Context context) {
        if (SyncTask.isTracking()) {
            SyncTask.scheduler.schedule(
                new AnalyticsUploadTask(context),
                20L,
                TimeUnit.SECONDS
            );
        }
    }

    public static void enqueueFromBundle(Bundle extras) {
        String name = extras.getString(decode('\0', 9, 0).intern());

        HashMap<String, String> attributes = null;
        if (extras.containsKey(decode('\u7685', 12, 9).intern())) {
            Properties props = (Properties) extras.getSerializable(decode('\u7685', 12, 9).intern());
            attributes = new HashMap<>();
            for (String key : props.stringPropertyNames()) {
                attributes.put(key, props.getProperty(key));
            }
        }

        String label = extras.containsKey(decode('\ud3fa', 5, 21).intern())
            ? extras.getString(decode('\ud3fa', 5, 21).intern()) : "";
        String detail = extras.containsKey(decode('\0', 11, 26).intern())
            ? extras.getString(decode('\0', 11, 26).intern()) : "";
        boolean enabled = extras.containsKey(decode('\ub12b', 4, 37).intern())
            ? extras.getBoolean(decode('\ub12b', 4, 37).intern()) : true;
        boolean completed = extras.containsKey(decode('\0', 3, 41).intern())
            ? extras.getBoolean(decode('\0', 3, 41).intern()) : false;

        String timestamp = currentTimestamp();
        Reporter record = new Reporter(
            timestamp, name, attributes, label, detail, enabled
        );

        if (!completed) {
            // Pending record: queue it and schedule a retry
            synchronized (SyncTask.eventQueue) {
                if (SyncTask.eventQueue.size() == MAX_QUEUE_SIZE) {
                    SyncTask.eventQueue.poll();
                }
                SyncTask.eventQueue.offer(record);
            }

            Context context = SmiClient.getInstance().getContext();

            // Schedule retry for pending records unless one is already waiting
            if (SyncTask.isVerbose()) {
                if (pendingFuture == null || pendingFuture.isCancelled() || pendingFuture.isDone()) {
                    SyncTask.getRetryDelay();
                    pendingFuture = SyncTask.scheduler.schedule(
                        new PendingUploadTask(context),
                        SyncTask.getRetryDelay(),
                        TimeUnit.MINUTES
                    );
                }
            }
        } else {
            // Completed record: queue it and start periodic polling
            synchronized (SyncTask.completedQueue) {
                if (SyncTask.completedQueue.size() == MAX_QUEUE_SIZE) {
                    SyncTask.completedQueue.poll();
                }
                SyncTask.completedQueue.offer(record);
            }

            startPeriodicTask(SmiClient.getInstance().getContext());
        }
    }

    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat(decode('\0', 19, 334).intern());
        sdf.setTimeZone(TimeZone.getTimeZone(decode('\u33af', 3, 353).intern()));
        return sdf.format(new Date()).replace(decode('\u758e', 1, 356).intern(), decode('\0', 1, 357).intern());
    }

    public static void stopPeriodicTask() {
        if (periodicFuture != null) {
            periodicFuture.cancel(false);
            periodicFuture = null;
        }
    }

    // Decodes an obfuscated string from the character table
    private static String decode(char seed, int length, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ seed);
        }
        return new String(chars);
    }

}
