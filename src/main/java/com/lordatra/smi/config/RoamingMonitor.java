package com.lordatra.smi.config;

import android.content.Context;

import com.lordatra.dex.CharMixer;
import com.lordatra.smi.sync.SyncTask;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RoamingMonitor {
    private static int flowCounter;
    private static int[] mixKey;
    private static String tag;
    private static int flowValue;
    private TimerTask task;
    private ScheduledFuture future = null;
    private Context context = null;

    static {
        flowValue = 1;
        mixKey = new int[]{};
        tag = decode(new int[]{}, 18).intern();
        int i = flowCounter + 49;
        flowValue = i % 128;
        if (i % 2 == 0) {
            int i1 = 69 / 0;
        }
    }

    public RoamingMonitor(Context context) {
        this.context = context;
    }

    public static String getTag() {
        int i = flowValue + 75;
        flowCounter = i % 128;
        String str;
        if (i % 2 == 0) {
            str = tag;
        } else {
            str = tag;
            int i1 = 3 / 0;
        }
        return str;
    }

    public static boolean differs(boolean oldState, boolean newState) {
        decode(new int[]{}, 33).intern();
        decode(new int[]{}, 12).intern();
        if (oldState != newState) {
            int i = flowValue + 121;
            flowCounter = i % 128;
            if (i % 2 != 0) {
                int i1 = 88 / 0;
            }
            return true;
        }
        int i = flowCounter + 115;
        flowValue = i % 128;
        int i1 = i % 2;
        return false;
    }

    public static Context getContext(RoamingMonitor monitor) {
        int i = flowCounter;
        int i1 = i + 65;
        flowValue = i1 % 128;
        boolean even = i1 % 2 == 0;
        Context context = monitor.context;
        if (even) {
            throw null;
        }
        i += 95;
        flowValue = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return context;
    }

    public void stop() {
        int i = flowCounter + 81;
        flowValue = i % 128;
        int i1 = i % 2;
        decode(new int[]{}, 6).intern();
        ScheduledFuture scheduled = this.future;
        if (scheduled != null) {
            scheduled.cancel(false);
        }
        this.future = null;
        this.task = null;
        int i2 = flowCounter + 37;
        flowValue = i2 % 128;
        int i3 = i2 % 2;
    }

    public void start(int time) {
        RoamingCheckTask checkTask = new RoamingCheckTask(this);
        this.task = checkTask;
        ScheduledExecutorService service = SyncTask.scheduler;
        long delay = time;
        this.future = service.scheduleWithFixedDelay(checkTask, delay, delay, TimeUnit.MINUTES);
        int i = flowValue + 99;
        flowCounter = i % 128;
        int i1 = i % 2;
    }

    // Decodes an obfuscated string constant packed as pairs of ints.
    private static String decode(int[] data, int length) {
        int i1 = flowCounter + 53;
        flowValue = i1 % 128;
        char[] block;
        char[] out;
        Object keyCopy;
        if (i1 % 2 == 0) {
            block = new char[4];
            out = new char[data.length % 0];
            keyCopy = mixKey.clone();
        } else {
            block = new char[4];
            out = new char[data.length << 1];
            keyCopy = mixKey.clone();
        }
        int[] key = (int[]) keyCopy;
        for (int i = 0; i < data.length; i += 2) {
            int i3 = flowCounter + 9;
            flowValue = i3 % 128;
            int i4 = i3 % 2;
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            int next = i + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            CharMixer.mix(block, key, false);
            int pos = i << 1;
            out[pos] = block[0];
            out[pos + 1] = block[1];
            out[pos + 2] = block[2];
            out[pos + 3] = block[3];
        }
        String str = new String(out, 0, length);
        int i2 = flowValue + 39;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }
}
