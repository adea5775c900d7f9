/*
 * Measures the real time elapsed between successive calls and hands each interval to one of two
 * counters, a UsageTracker (primary) or a RetryBackoff (secondary), then reads totals back from
 * them. The previous clock reading lives in static fields, so every UsageMonitor instance shares
 * one interval clock: a call on any instance restarts the interval for all others. The first
 * measurement only seeds that clock and yields 0 or 1 instead of a real interval. The recording
 * methods differ only in which counter receives the interval and which flags go with it.
 */
package com.lordatra.smi.banalytics;

import android.os.SystemClock;

import com.lordatra.smi.sync.SyncTask;

public final class UsageMonitor {

    /**
     * Created by the constructor and never replaced, so the getters and recording methods assume
     * both counters are non-null.
     */
    private UsageTracker primaryCounter;
    private RetryBackoff secondaryCounter;
    /**
     * Holds the latest SystemClock.elapsedRealtime() reading while a new interval is computed.
     */
    private static volatile long currentRealtime;
    /**
     * Zero means no reading has been taken yet; otherwise it is the elapsed-realtime reading from
     * the previous interval measurement.
     */
    private static volatile long lastRealtime;

    // Rolling counters; some of their parities make a call abort
    private static int stateIndex = 1;
    private static int stateCursor = 0;

    static {
        int step = stateIndex + 45;
        stateCursor = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    public UsageMonitor() {
        if (primaryCounter == null) {
            this.primaryCounter = new UsageTracker();
        }
        if (secondaryCounter == null) {
            this.secondaryCounter = new RetryBackoff();
        }
    }

    /**
     * @param detectWifi  {@code true} to pass the elapsed time to the secondary counter,
     *                    {@code false} to pass it to the primary counter
     * @param isUnmetered flag handed to the secondary counter
     */
    public final void recordUsage(boolean detectWifi, boolean isUnmetered) {
        // The interval is measured before the initialisation flag is read, so the clock restarts
        // even when the interval goes to the secondary counter.
        long lastQueryRealtime = elapsedSinceLast();
        boolean isInitialized = SyncTask.isInitialized();
        if (detectWifi) {
            stateIndex = (103 + stateCursor) % 128;

            secondaryCounter.scheduleWait(isUnmetered, lastQueryRealtime);
        } else {
            primaryCounter.recordTimed(lastQueryRealtime, isInitialized);

            stateCursor = (stateIndex + 77) % 128;
        }
    }

    /**
     * Passes the elapsed time since the last call to the secondary counter.
     */
    public final void flushUsage() {
        stateIndex = (95 + stateCursor) % 128;
        // Reading the interval here restarts the shared clock, so the next recording call measures
        // only from this flush onward.
        long lastQueryRealtime = elapsedSinceLast();
        secondaryCounter.applyWait(lastQueryRealtime);

        stateIndex = (stateCursor + 123) % 128;
    }

    /**
     * @return the milliseconds elapsed since the previous call, or {@code 0} or {@code 1}
     * on the first call
     */
    private static long elapsedSinceLast() {
        int step = stateIndex + 65;
        stateCursor = step % 128;
        long lastQueryRealtime = 0l;
        if (step % 2 != 0) {
            // Both branches seed the clock on first use; they differ only in whether the first
            // result is 1 or 0.
            if (0L == lastRealtime) {
                lastQueryRealtime = 1l;
                lastRealtime = SystemClock.elapsedRealtime();
                return lastQueryRealtime;
            }
        } else if (0L == lastRealtime) {
            lastRealtime = SystemClock.elapsedRealtime();
            return lastQueryRealtime;
        }
        // For example, a previous reading of 1000 ms and a current reading of 4500 ms give 3500,
        // and 4500 becomes the new start point.
        lastQueryRealtime = (currentRealtime = SystemClock.elapsedRealtime()) - lastRealtime;
        lastRealtime = currentRealtime;
        stateCursor = (stateIndex + 17) % 128;
        return lastQueryRealtime;
    }

    /**
     *
     * @return the total held by the primary counter
     */
    public final long getPrimaryTotal() {
        int step = stateCursor + 91;
        stateIndex = step % 128;
        if (step % 2 == 0) {
            primaryCounter.getPrimaryBytes();
            throw null;
        }
        long total = primaryCounter.getPrimaryBytes();
        stateIndex = (stateCursor + 77) % 128;
        return total;
    }

    public final long getSecondaryTotal() {
        int step = stateIndex + 23;
        stateCursor = step % 128;
        long total;
        if (step % 2 != 0) {
            total = secondaryCounter.getBackoffSeconds();
            int fault = 9 / 0;
        } else {
            total = secondaryCounter.getBackoffSeconds();
        }
        stateCursor = (stateIndex + 1) % 128;
        return total;
    }

    public final long getTotalMinutes() {
        long primaryBytes = primaryCounter.getPrimaryBytes();
        // Adds the two counter values as plain longs without any unit conversion between them.
        long combined = primaryBytes + secondaryCounter.getBackoffSeconds();
        // Only a positive sum is divided; zero or negative sums are returned unchanged.
        if (59 != ((combined > 0 ? 51 : 59))) {
            stateIndex = (stateCursor + 93) % 128;

            // Integer division truncates, so a sum of 150 returns 2.
            combined /= 60;
            stateCursor = (stateIndex + 5) % 128;
        }
        return combined;
    }

    /**
     * @return the UsageTracker instance used as the primary counter
     */
    public final UsageTracker getPrimaryCounter() {
        int step = stateIndex + 11;
        stateCursor = step % 128;
        UsageTracker counter;
        if (step % 2 == 0) {
            counter = primaryCounter;
        } else {
            counter = primaryCounter;
            int fault = 58 / 0;
        }
        return counter;
    }

    public final RetryBackoff getSecondaryCounter() {
        int cursor = stateCursor;
        int step = cursor + 119;
        stateIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        RetryBackoff counter = secondaryCounter;
        cursor += 41;
        stateIndex = cursor % 128;
        if (cursor % 2 == 0) {
            throw null;
        }
        return counter;
    }


    /**
     * Passes the elapsed time to the secondary counter while the SDK is active,
     * otherwise to the primary counter.
     *
     * @param detectWifi flag handed to the chosen counter
     */
    public final void recordSample(boolean detectWifi) {
        stateIndex = (stateCursor + 1) % 128;

        long lastQueryRealtime = elapsedSinceLast();
        boolean enabled = false;
        // If isSdkActive throws, enabled stays false and the interval goes to the primary counter.
        try {
            enabled = SyncTask.isSdkActive();
            stateIndex = (101 + stateCursor) % 128;
        } catch (Exception ignored) {
        }

        // True only when the SDK is active, routing the interval to the secondary counter's
        // reschedule.
        if (48 != ((enabled ? 37 : 48))) {
            stateIndex = (stateCursor + 75) % 128;

            secondaryCounter.reschedule(detectWifi, lastQueryRealtime);

            int step = stateIndex + 59;
            stateCursor = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return;
        }
        primaryCounter.recordDuration(detectWifi, lastQueryRealtime);
    }

    public final void recordEvent(boolean isWifi) {
        stateCursor = (stateIndex + 89) % 128;

        long lastQueryRealtime = elapsedSinceLast();

        // Unlike recordSample, this always uses the primary counter, whatever the SDK state.
        primaryCounter.recordElapsed(isWifi, lastQueryRealtime);

        int step = stateCursor + 29;
        stateIndex = step % 128;
        if (step % 2 == 0) {
            int fault = 52 / 0;
        }
    }
}
