package com.lordatra.smi.banalytics;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.net.ConnectionServer;
import com.lordatra.smi.sync.SyncTask;

public final class DataCounters {
    // Rolling counters; some of their parities make a call abort
    private static int scrambleIndex = 0;
    private static int scrambleStep = 1;
    private static char[] decodeTable = "".toCharArray();
    private static long decodeKey = -5711350991915426782L;

    static {
        scrambleStep = (scrambleIndex + 109) % 128;
    }

    private static volatile long wifiBytes = 0;
    private static volatile long mobileBytes = 0;
    private static volatile long lastCheckTime = 0;

    /**
     * Loads the persisted usage totals if neither total has been loaded yet.
     */
    public DataCounters() {
        // Load persisted usage data
        if (0 == mobileBytes && 0 == wifiBytes && SmiClient.getInstance().getContext() != null) {
            if (PreferenceStore.contains(decodeString(0, '\ud8d3').intern())) {
                wifiBytes = PreferenceStore.getLong(decodeString(0, '\ud8d3').intern(), 0L);
            }
            if (PreferenceStore.contains(decodeString(13, '\ua54a').intern()))
                mobileBytes = PreferenceStore.getLong(decodeString(13, '\ua54a').intern(), 0L);
        }
    }


    /**
     * Adds the given delta to {@code mobileBytes} and persists the new total to
     * {@link PreferenceStore} when it is positive and a context is available.
     *
     * @param bytes the number of bytes to add
     */
    private static void recordMobile(long bytes) {
        mobileBytes += bytes;
        String sharedPrefMobile = decodeString(13, '\ua54a').intern();
        long total = mobileBytes;
        if (total > 0) {
            int step = scrambleIndex + 79;
            scrambleStep = step % 128;
            if (step % 2 == 0) {
                SmiClient.getInstance().getContext();
                throw null;
            }
            // Write back to cache
            if (73 == (SmiClient.getInstance().getContext() != null ? 73 : 91)) {
                scrambleIndex = (scrambleStep + 115) % 128;
                PreferenceStore.putLong(sharedPrefMobile, total);
            }
        }
    }

    /**
     * Returns the larger of {@code wifiBytes + mobileBytes} and the current value of
     * {@link ConnectionServer#getSequenceNumber()}.
     *
     * @return the combined byte count
     */
    public static long getTotalUsage() {
        scrambleStep = (scrambleIndex + 125) % 128;
        long total = wifiBytes + mobileBytes;
        long current = ConnectionServer.getSequenceNumber();
        if (current < total) {
            current = total;
        }
        scrambleStep = (scrambleIndex + 7) % 128;
        return current;
    }

    /**
     * Samples the counters unless {@code skip} is set.
     *
     * @param skip   {@code true} to do nothing
     * @param isWifi {@code true} to attribute the delta to WiFi, {@code false} for mobile data
     */
    public static void refresh(boolean skip, boolean isWifi) {
        int step = scrambleStep + 23;
        scrambleIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        if (21 == (skip ? 86 : 21)) {
            sample(isWifi);
            scrambleStep = (scrambleIndex + 117) % 128;
        }
    }

    /**
     * Returns the combined total in megabytes (bytes divided by {@code 1 048 576}), using the
     * larger of the tracked total and {@link ConnectionServer#getSequenceNumber()}.
     *
     * @return total usage in MB
     */
    public static long getUsageMegabytes() {
        int step = scrambleStep + 113;
        scrambleIndex = step % 128;
        long total = wifiBytes + mobileBytes;
        long current = ConnectionServer.getSequenceNumber();
        if (current < total) {
            int next = scrambleIndex + 23;
            scrambleStep = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        } else {
            total = current;
        }

        if (40 != ((total > 0 ? 72 : 40))) {
            scrambleIndex = (scrambleStep + 53) % 128;
            // Convert to megabytes
            total = total / 1048576;
        }

        return total;
    }

    /**
     * Adds the given delta to {@code wifiBytes} and persists the new total to
     * {@link PreferenceStore} when it is positive and a context is available.
     *
     * @param bytes the number of bytes to add
     */
    private static void recordWifi(long bytes) {
        scrambleIndex = (81 + scrambleStep) % 128;

        wifiBytes += bytes;
        String sharedPrefWifi = decodeString(0, '\ud8d3').intern();
        long total = wifiBytes;
        // Write back to cache
        if (1 != (total <= 0 ? 1 : 0)) {
            int step = scrambleStep + 21;
            scrambleIndex = step % 128;
            if (96 == (step % 2 != 0 ? 96 : 5)) {
                SmiClient.getInstance().getContext();
                throw null;
            }
            if (!(SmiClient.getInstance().getContext() == null)) {
                scrambleIndex = (scrambleStep + 79) % 128;

                PreferenceStore.putLong(sharedPrefWifi, total);
            }
        }
    }

    /**
     * Decodes an obfuscated string from {@link #decodeTable}.
     *
     * @param startOffset index into the table
     * @param decodeMask  the final XOR mask applied as the last operation in the chain
     * @return the decoded String
     */
    private static String decodeString(int startOffset, char decodeMask) {
        int step = scrambleStep + 55;
        scrambleIndex = step % 128;
        char[] decoded = step % 2 != 0
                ? new char[62] : new char[13];
        for (int scanIndex = 0; scanIndex < 13; scanIndex++) {
            decoded[scanIndex] = (char) (decodeTable[startOffset + scanIndex]
                    ^ (scanIndex * decodeKey) ^ decodeMask);
            scrambleStep = (scrambleIndex + 49) % 128;
        }

        return new String(decoded);
    }

    /**
     * Core counting logic: calculates the sequence-number delta since the last call
     * and routes it to {@link #recordWifi(long)} or {@link #recordMobile(long)} based on the
     * {@code isWifi} flag, then updates {@code lastCheckTime}.
     *
     * @param isWifi {@code true} to attribute the delta to WiFi, {@code false} for mobile data
     */
    private static void sample(boolean isWifi) {
        final long now = ConnectionServer.getSequenceNumber();
        // Always count usage if interval is positive
        final long diff = now - lastCheckTime;
        if (1 == ((diff > 0 ? 1 : 0))) {
            if (isWifi) {
                int step = scrambleIndex + 115;
                scrambleStep = step % 128;
                boolean abort = step % 2 == 0;
                recordWifi(diff);
                if (abort) {
                    throw null;
                }
            } else {
                recordMobile(diff);
                scrambleIndex = (scrambleStep + 19) % 128;
            }
        }
        lastCheckTime = now;
    }

    /**
     * Samples the counters unless the SDK is active. Any exception is swallowed.
     *
     * @param isMobile {@code true} to attribute the delta to mobile data, {@code false} for WiFi
     */
    public static void checkUsage(boolean isMobile) {
        scrambleIndex = (scrambleStep + 97) % 128;
        boolean isWifi;
        try {
            if (57 != (!SyncTask.isSdkActive() ? 57 : 80)) {
                return;
            }
            if (isMobile) {
                isWifi = false;
            } else {
                scrambleIndex = (scrambleStep + 59) % 128;
                isWifi = true;
            }
        } catch (Exception ex) {
            return;
        }
        try {
            sample(isWifi);
        } catch (Exception ignored) {
        }
    }
}
