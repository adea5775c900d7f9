/*
 * Keeps three persisted wait counters, turning each reported delay into whole seconds and routing
 * it one of three ways. Delays that take the deferred route add to deferredSeconds. Delays below
 * SyncTask.getBaseWindow() raise or halve attempts, and longer ones add to backoffSeconds. The
 * constructor restores the counters and a UsageLog from PreferenceStore, and each change writes
 * its value back. When FlagSingleton's flag is set, amounts are also appended to the UsageLog and
 * its logs are saved. Almost every call advances the shared static cycle and phase counters, so
 * results depend on call order across all instances.
 */
package com.lordatra.smi.banalytics;

import com.lordatra.smi.config.FlagSingleton;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.sync.SyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class RetryBackoff {
    private volatile long backoffSeconds;
    /**
     * Raised by one or halved by adjustAttempts, depending on parity.
     */
    private volatile int attempts;
    /**
     * Holds the byte, usage and hour logs; rebuilt empty by reset.
     */
    private UsageLog store;
    private volatile long deferredSeconds;

    /**
     * Fields start at zero or null, so each guard passes and a value is loaded whenever its key
     * exists; a missing key leaves the default.
     */
    public RetryBackoff() {
        this.attempts = 0;
        if (0 == this.backoffSeconds) {
            String backoffKey = RetryBackoff.decode(30, '\ua46c', 0).intern();
            if (PreferenceStore.contains(backoffKey)) {
                String backoffKey2 = RetryBackoff.decode(30, '\ua46c', 0).intern();
                this.backoffSeconds = PreferenceStore.getLong(backoffKey2, 0L);
            }
        }
        if (0 == this.deferredSeconds && PreferenceStore.contains(RetryBackoff.decode(30, '\u2c19', 30).intern())) {
            this.deferredSeconds = PreferenceStore.getLong(RetryBackoff.decode(30, '\u2c19', 30).intern(), 0L);
        }
        if (this.attempts == 0 && PreferenceStore.contains(RetryBackoff.decode(28, '\uce50', 60).intern())) {
            this.attempts = PreferenceStore.getInt(RetryBackoff.decode(28, '\uce50', 60).intern(), 0);
        }
        if (this.store == null) {
            // Each log is null when its key is absent, and UsageLog receives those nulls.
            String byteLog = PreferenceStore.contains(RetryBackoff.decode(26, '\0', 88).intern()) ?
                    PreferenceStore.getString(RetryBackoff.decode(26, '\0', 88).intern(), null) :
                    null;
            String usageLog = PreferenceStore.contains(RetryBackoff.decode(26, '\0', 114).intern()) ?
                    PreferenceStore.getString(RetryBackoff.decode(26, '\0', 114).intern(), null) :
                    null;
            String hourLog = PreferenceStore.contains(RetryBackoff.decode(27, '\0', 140).intern()) ?
                    PreferenceStore.getString(RetryBackoff.decode(27, '\0', 140).intern(), null) :
                    null;
            this.store = new UsageLog(byteLog, usageLog, hourLog);
        }
    }

    /**
     * Skips non-positive waits and amounts that Analytics2.isWithinDay rejects; otherwise the new
     * total is saved before the flag check, so it persists even when sampling is off.
     */
    private void addBackoff(int wait) {
        if(wait <= 0) {
            return;
        }
        RetryBackoff.cycle = (RetryBackoff.phase + 31) % 128;
        Analytics2.getInstance();
        long amount = wait;
        if(!Analytics2.isWithinDay(amount)) {
            return;
        }
        this.backoffSeconds = this.backoffSeconds + amount;
        String backoffKey = RetryBackoff.decode(30, '\ua46c', 0).intern();
        long total = this.backoffSeconds;
        PreferenceStore.putLong(backoffKey, total);
        FlagSingleton flags = FlagSingleton.getInstance();
        if(!flags.getFlag()) {
            return;
        }
        RetryBackoff.cycle = (RetryBackoff.phase + 119) % 128;
        // Only the byte and hour logs are saved here; the usage log is saved by addDeferred.
        this.store.appendSample(amount);
        String key2 = RetryBackoff.decode(26, '\0', 88).intern();
        PreferenceStore.putString(key2, this.store.getByteLog());
        PreferenceStore.putString(RetryBackoff.decode(27, '\0', 140).intern(), this.store.getHourLog());
    }

    private void adjustAttempts() {
        int prefsKey;
        int value;
        int next = RetryBackoff.cycle + 121;
        RetryBackoff.phase = next % 128;
        int count = this.attempts;
        // Even parity counts the attempt; odd parity halves it and uses another key
        if(next % 2 == 0) {
            ++count;
            this.attempts = count;
            prefsKey = 28;
            value = 60;
        }
        else {
            this.attempts = count >>> 1;
            prefsKey = 56;
            value = 115;
        }
        PreferenceStore.putInt(RetryBackoff.decode(prefsKey, '\uce50', value).intern(), this.attempts);
    }

    /**
     * The unit depends on parity: with delayMs 5000, an even next gives a wait of 5, while an odd
     * next gives 6000 (delayMs plus 1000).
     */
    public final void scheduleWait(boolean updateDeferred, long delayMs) {
        long wait;
        if(delayMs <= 0) {
            return;
        }
        int next = RetryBackoff.cycle + 61;
        RetryBackoff.phase = next % 128;
        if(next % 2 != 0) {
            wait = 1000 + delayMs;
        }
        else {
            wait = delayMs / 1000;
        }
        // A false flag here sends the wait to the deferred total, which is the opposite of
        // reschedule's convention.
        if(!updateDeferred) {
            this.addDeferred((int) wait);
            return;
        }
        // Waits shorter than the base window count as attempts instead of adding backoff time.
        if(wait < SyncTask.getBaseWindow()) {
            RetryBackoff.cycle = (RetryBackoff.phase + 51) % 128;
            this.adjustAttempts();
            return;
        }
        this.addBackoff((int) wait);
    }

    public final int getAttempts() {
        RetryBackoff.cycle = (RetryBackoff.phase + 49) % 128;
        int value = this.attempts;
        int next = RetryBackoff.phase + 53;
        RetryBackoff.cycle = next % 128;
        if(next % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * The rejection threshold depends on parity: an odd next also drops delayMs of 1, and an even
     * next only drops values of 0 or less.
     */
    public final void reschedule(boolean updateDeferred, long delayMs) {
        long wait;
        int start = RetryBackoff.cycle;
        int next = start + 45;
        RetryBackoff.phase = next % 128;
        if(next % 2 != 0 ? delayMs <= 1 : delayMs <= 0) {
            return;
        }
        // Integer division truncates, so 1999 ms becomes 1 second, and anything below 1000 ms
        // becomes 0.
        wait = delayMs / 1000;
        // When true, the wait goes to the deferred total; addDeferred then ignores a zero wait.
        if(updateDeferred) {
            RetryBackoff.phase = (start + 121) % 128;
            this.addDeferred((int) wait);
        }
        else if(wait >= SyncTask.getBaseWindow()) {
            this.addBackoff((int) wait);
        }
        else {
            this.adjustAttempts();
        }
    }

    /**
     * Does nothing when the flag is off. Otherwise it clears the stored keys, the log and
     * attempts, but the in-memory backoffSeconds and deferredSeconds keep their values.
     */
    public final void reset() {
        int next = RetryBackoff.cycle + 53;
        RetryBackoff.phase = next % 128;
        FlagSingleton flags = FlagSingleton.getInstance();
        boolean enabled = flags.getFlag();
        if(next % 2 != 0) {
            // Odd parity always fails with a division by zero
            throw new ArithmeticException("/ by zero");
        }
        if(!enabled) {
            RetryBackoff.cycle = (RetryBackoff.phase + 17) % 128;
            return;
        }
        // These are the six keys the constructor reads; their slices of keyTable start at 0, 30,
        // 60, 88, 114 and 140 and run back to back.
        ArrayList<String> preferences = new ArrayList<>();
        preferences.add(RetryBackoff.decode(26, '\0', 88).intern());
        preferences.add(RetryBackoff.decode(26, '\0', 114).intern());
        preferences.add(RetryBackoff.decode(27, '\0', 140).intern());
        preferences.add(RetryBackoff.decode(30, '\ua46c', 0).intern());
        preferences.add(RetryBackoff.decode(30, '\u2c19', 30).intern());
        preferences.add(RetryBackoff.decode(28, '\uce50', 60).intern());
        PreferenceStore.removeAll(preferences);
        this.store = new UsageLog();
        this.attempts = 0;
        RetryBackoff.cycle = (RetryBackoff.phase + 17) % 128;
    }

    /**
     * Builds the JSON from the current UsageLog before the parity check.
     */
    public final JSONObject getStoredJson() throws JSONException {
        int next = RetryBackoff.phase + 93;
        RetryBackoff.cycle = next % 128;
        JSONObject json = this.store.toJson();
        if(next % 2 == 0) {
            // Even parity always fails with a division by zero
            throw new ArithmeticException("/ by zero");
        }
        return json;
    }

    public final long getBackoffSeconds() {
        int next = RetryBackoff.phase + 109;
        RetryBackoff.cycle = next % 128;
        if(next % 2 == 0) {
            throw null;
        }
        return this.backoffSeconds;
    }

    /**
     * Returns the store's byte log, the value addBackoff saves under the decode(26, '\0', 88) key.
     */
    public final String getToken() {
        RetryBackoff.phase = (RetryBackoff.cycle + 83) % 128;
        String byteLog = this.store.getByteLog();
        int next = RetryBackoff.phase + 1;
        RetryBackoff.cycle = next % 128;
        if(next % 2 == 0) {
            throw null;
        }
        return byteLog;
    }

    static {
        // Starting at 1 means the first decode call sees next as 40, which is even, so it fills
        // from index 0.
        RetryBackoff.cycle = 1;
        char[] charTable = {};
        RetryBackoff.ms = -3004976934086788888L;
        RetryBackoff.keyTable = charTable;
    }

    // Parity counters; their odd/even state picks between the normal path and trap paths
    private static int cycle;
    /**
     * Paired with cycle; each method reads one counter and writes the other.
     */
    private static int phase;
    private static char[] keyTable;
    private static long ms;

    private static String decode(int offset, char flag, int table) {
        int next = RetryBackoff.cycle + 39;
        RetryBackoff.phase = next % 128;
        int index = 0;
        char[] chars;
        if(next % 2 == 0) {
            chars = new char[offset];
        }
        else {
            chars = new char[offset];
            index = 1;
        }
        while (index < offset) {
            chars[index] = ((char) (((int) RetryBackoff.keyTable[index + table]) ^ RetryBackoff.ms * ((long) index) ^ ((long) flag)));
            index++;
            RetryBackoff.cycle = (RetryBackoff.phase + 69) % 128;
        }
        return new String(chars);
    }

    /**
     * Routes by SmiClient's enabled state rather than a caller flag: when disabled the wait is
     * deferred, otherwise it is split at the base window, so 90000 ms becomes a 90-second wait.
     */
    public final void applyWait(long ms) {
        if(ms <= 0) {
            return;
        }
        long wait = ms / 1000;

        SmiClient client = SmiClient.getInstance();

        if(!client.getEnabled()) {
            this.addDeferred((int) wait);
            return;
        }
        if(wait < SyncTask.getBaseWindow()) {
            int next = RetryBackoff.phase + 19;
            RetryBackoff.cycle = next % 128;
            if(next % 2 == 0) {
                this.adjustAttempts();
                throw null;
            }
            this.adjustAttempts();
            return;
        }
        this.addBackoff((int) wait);
        int next = RetryBackoff.cycle + 113;
        RetryBackoff.phase = next % 128;
        if(next % 2 != 0) {
            // Odd parity always fails with a division by zero
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * Skips non-positive waits but still advances cycle. A positive wait is saved, and when the
     * flag is on the amount is also appended to the usage log, which is saved.
     */
    private void addDeferred(int wait) {
        if(wait > 0) {
            long amount = wait;
            this.deferredSeconds = this.deferredSeconds + amount;
            String key = RetryBackoff.decode(30, '\u2c19', 30).intern();
            long total = this.deferredSeconds;
            PreferenceStore.putLong(key, total);
            FlagSingleton flags = FlagSingleton.getInstance();
            if(flags.getFlag()) {
                RetryBackoff.phase = (RetryBackoff.cycle + 115) % 128;
                this.store.appendUsage(amount);
                String key2 = RetryBackoff.decode(26, '\0', 114).intern();
                PreferenceStore.putString(key2, this.store.getUsageLog());
            }
        }
        RetryBackoff.cycle = (RetryBackoff.phase + 77) % 128;
    }

    /**
     * Returns the store's usage log, the value addDeferred saves under the decode(26, '\0', 114)
     * key.
     */
    public final String getSessionId() {
        int next = RetryBackoff.cycle + 35;
        RetryBackoff.phase = next % 128;
        if(next % 2 != 0) {
            this.store.getUsageLog();
            throw null;
        }
        return this.store.getUsageLog();
    }
}
