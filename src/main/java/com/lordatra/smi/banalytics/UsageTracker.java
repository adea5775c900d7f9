/*
 * Keeps two sets of usage figures, primary and secondary, each made of a byte total, an event
 * count and a UsageLog, and writes every change back through PreferenceStore so the constructor
 * can restore them. The public record methods take a duration in milliseconds and turn it into
 * whole seconds. They route it into private helpers that add to totals or bump counts, choosing by
 * SdkState activity, SyncTask's minimum duration and initialization, and FlagSingleton's flag. Log
 * appends happen only while that flag is set. Getters expose the counts, the primary byte total
 * and the log strings, and reset clears logs and counts.
 */
package com.lordatra.smi.banalytics;

import com.lordatra.smi.config.FlagSingleton;
import com.lordatra.smi.sync.SyncTask;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UsageTracker {
    /**
     * Each counter and total is saved under its own key right after it changes; volatile lets
     * other threads read the latest write.
     */
    private volatile int primaryCount = 0;
    private volatile int secondaryCount = 0;
    private volatile long primaryBytes;
    private volatile long secondaryBytes;
    /**
     * Replaced with empty instances by reset, so callers must not keep references across a reset.
     */
    private UsageLog primaryStats;
    private UsageLog secondaryStats;
    static {
        // Fills the 903-char table by reading the bytes two at a time as big-endian chars;
        // factorKey is the multiplier decodeString combines with each position.
        try {
            char[] charArray = new char[903];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(charArray, 0, 903);
            encodedChars = charArray;
            factorKey = 6909319406983168986L;
        } catch (Throwable e) {
            // Any failure is rethrown unchecked, so class initialization fails instead of leaving
            // the table null.
            throw sneakyThrow(e);
        }
    }
    public UsageTracker() {
        // Each field is restored only when its key exists; otherwise it keeps its default of 0.
        if (0 == primaryBytes && com.lordatra.smi.log.PreferenceStore.contains(decodeString(32, 0, '\uc63b').intern())) {
            primaryBytes = com.lordatra.smi.log.PreferenceStore.getLong(decodeString(32, 0, '\uc63b').intern(),0L);
        }
        if (0 == secondaryBytes && com.lordatra.smi.log.PreferenceStore.contains(decodeString(32, 32, '\u5527').intern())) {
            secondaryBytes = com.lordatra.smi.log.PreferenceStore.getLong(decodeString(32, 32, '\u5527').intern(),0L);
        }
        if (secondaryCount == 0 && com.lordatra.smi.log.PreferenceStore.contains(decodeString(42, 64, '\0').intern())) {
            secondaryCount = com.lordatra.smi.log.PreferenceStore.getInt(decodeString(42, 64, '\0').intern(),0);
        }
        if (primaryCount == 0 && com.lordatra.smi.log.PreferenceStore.contains(decodeString(43, 106, '\0').intern())) {
            primaryCount = com.lordatra.smi.log.PreferenceStore.getInt(decodeString(43, 106, '\0').intern(),0);
        }
        if (primaryStats == null) {
            // The arguments go to UsageLog as usage log, byte log, hour log: the first key is the
            // one addPrimaryBytes writes with getUsageLog, the second the one
            // addSecondaryBytesTimed writes with getByteLog, the third the one written with
            // getHourLog.
            String data = com.lordatra.smi.log.PreferenceStore.contains(decodeString(28, 149, '\u213c').intern()) ? com.lordatra.smi.log.PreferenceStore.getString(decodeString(28, 149, '\u213c').intern(), null) : null;
            String data3 = com.lordatra.smi.log.PreferenceStore.contains(decodeString(28, 177, '\0').intern()) ? com.lordatra.smi.log.PreferenceStore.getString(decodeString(28, 177, '\0').intern(), null) : null;
            String data2 = com.lordatra.smi.log.PreferenceStore.contains(decodeString(25, 205, '\0').intern()) ? com.lordatra.smi.log.PreferenceStore.getString(decodeString(25, 205, '\0').intern(), null) : null;
            primaryStats = new UsageLog(data, data3, data2);
        }
        if (secondaryStats == null) {
            // Same three-key layout, matched to the keys updatePrimaryCounters and
            // addSecondaryBytes write for secondaryStats.
            String data = com.lordatra.smi.log.PreferenceStore.contains(decodeString(29, 294, '\udb22').intern()) ? com.lordatra.smi.log.PreferenceStore.getString(decodeString(29, 294, '\udb22').intern(), null) : null;
            String data3 = com.lordatra.smi.log.PreferenceStore.contains(decodeString(29, 323, '\0').intern()) ? com.lordatra.smi.log.PreferenceStore.getString(decodeString(29, 323, '\0').intern(), null) : null;
            String data2 = com.lordatra.smi.log.PreferenceStore.contains(decodeString(26, 352, '\u0d48').intern()) ? com.lordatra.smi.log.PreferenceStore.getString(decodeString(26, 352, '\u0d48').intern(), null) : null;
            secondaryStats = new UsageLog(data, data3, data2);
        }
    }
    /**
     * Ignores zero or negative seconds; adds to secondaryBytes under the same key as
     * addSecondaryBytes, while under the flag it extends primaryStats' byte log.
     */
    private void addSecondaryBytesTimed(int i) {
        if (i > 0) {
            secondaryBytes += i;
            com.lordatra.smi.log.PreferenceStore.putLong(decodeString(32, 32, '\u5527').intern(), secondaryBytes);
            if (FlagSingleton.getInstance().getFlag()) {
                primaryStats.appendUsage((long) i);
                com.lordatra.smi.log.PreferenceStore.putString(decodeString(28, 177, '\0').intern(), primaryStats.getByteLog());
            }
        }
    }
    private void addPrimaryBytes(int i) {
        if (i <= 0) {
            return;
        }
        // Durations Analytics2 rejects are dropped before any total or log changes.
        if (!Analytics2.getInstance().isWithinDay((long) i)) {
            return;
        }
        primaryBytes += i;
        com.lordatra.smi.log.PreferenceStore.putLong(decodeString(32, 0, '\uc63b').intern(), primaryBytes);
        if (FlagSingleton.getInstance().getFlag()) {
            // After the sample is appended, both the usage and hour log strings are written back.
            primaryStats.appendSample((long) i);
            com.lordatra.smi.log.PreferenceStore.putString(decodeString(28, 149, '\u213c').intern(), primaryStats.getUsageLog());
            com.lordatra.smi.log.PreferenceStore.putString(decodeString(25, 205, '\0').intern(), primaryStats.getHourLog());
        }
    }
    /**
     * Called from the record methods under the flag, except recordElapsed, which calls it without
     * checking the flag.
     */
    private void incrementSecondaryCount() {
        secondaryCount++;
        com.lordatra.smi.log.PreferenceStore.putInt(decodeString(42, 64, '\0').intern(), secondaryCount);
    }
    private void addSecondaryBytes(int i) {
        if (i > 0) {
            secondaryBytes += i;
            com.lordatra.smi.log.PreferenceStore.putLong(decodeString(32, 32, '\u5527').intern(), secondaryBytes);
            if (FlagSingleton.getInstance().getFlag()) {
                secondaryStats.appendUsage((long) i);
                com.lordatra.smi.log.PreferenceStore.putString(decodeString(29, 323, '\0').intern(), secondaryStats.getByteLog());
            }
        }
    }
    /**
     * Same checks and total as addPrimaryBytes, but under the flag it appends to secondaryStats
     * and writes its usage and hour keys.
     */
    private void updatePrimaryCounters(int i) {
        if (i > 0 && Analytics2.getInstance().isWithinDay((long) i)) {
            primaryBytes += i;
            com.lordatra.smi.log.PreferenceStore.putLong(decodeString(32, 0, '\uc63b').intern(), primaryBytes);
            if (FlagSingleton.getInstance().getFlag()) {
                secondaryStats.appendSample((long) i);
                com.lordatra.smi.log.PreferenceStore.putString(decodeString(29, 294, '\udb22').intern(), secondaryStats.getUsageLog());
                com.lordatra.smi.log.PreferenceStore.putString(decodeString(26, 352, '\u0d48').intern(), secondaryStats.getHourLog());
            }
        }
    }
    private void incrementPrimaryCount() {
        primaryCount++;
        com.lordatra.smi.log.PreferenceStore.putInt(decodeString(43, 106, '\0').intern(), primaryCount);
    }
    /**
     * JSONException from toJson passes straight to the caller.
     */
    public final JSONObject getPrimaryJson() throws JSONException {
        return primaryStats.toJson();
    }
    public final int getPrimaryCount() {
        return primaryCount;
    }
    public final long getPrimaryBytes() {
        return primaryBytes;
    }
    /**
     * Splits first on z, then on SdkState activity. Example with j = 999: j2 is 0; while active
     * and with a minimum above 0, no total changes and, under the flag, one count goes up,
     * secondary if SyncTask is initialized and primary otherwise.
     */
    public final void recordTimed(long j, boolean z) {
        if (j > 0) {
            // Integer division drops the sub-second part, so 2500 ms becomes 2 seconds.
            long j2 = j / 1000;
            if (z) {
                int i = (int) j2;
                if (!com.lordatra.smi.SdkState.getInstance().isActive()) {
                    addSecondaryBytesTimed(i);
                } else if (i >= SyncTask.getMinDurationSeconds()) {
                    addPrimaryBytes(i);
                } else if (FlagSingleton.getInstance().getFlag()) {
                    if (SyncTask.isInitialized()) {
                        incrementSecondaryCount();
                    } else {
                        incrementPrimaryCount();
                    }
                }
            } else {
                // The z = false branch mirrors the one above with other helpers:
                // updatePrimaryCounters for long durations while active, addSecondaryBytes while
                // inactive.
                int i2 = (int) j2;
                if (com.lordatra.smi.SdkState.getInstance().isActive()) {
                    if (i2 >= SyncTask.getMinDurationSeconds()) {
                        updatePrimaryCounters(i2);
                    } else if (FlagSingleton.getInstance().getFlag()) {
                        if (SyncTask.isInitialized()) {
                            incrementSecondaryCount();
                        } else {
                            incrementPrimaryCount();
                        }
                    }
                } else {
                    addSecondaryBytes(i2);
                }
            }
        }
    }
    /**
     * Does nothing unless the flag is set. Removes the six log keys and both count keys; the byte
     * totals and their keys stay as they are.
     */
    public final void reset() {
        if (FlagSingleton.getInstance().getFlag()) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(decodeString(28, 149, '\u213c').intern());
            arrayList.add(decodeString(28, 177, '\0').intern());
            arrayList.add(decodeString(29, 294, '\udb22').intern());
            arrayList.add(decodeString(29, 323, '\0').intern());
            arrayList.add(decodeString(25, 205, '\0').intern());
            arrayList.add(decodeString(26, 352, '\u0d48').intern());
            arrayList.add(decodeString(42, 64, '\0').intern());
            arrayList.add(decodeString(43, 106, '\0').intern());
            com.lordatra.smi.log.PreferenceStore.removeAll(arrayList);
            primaryStats = new UsageLog();
            secondaryStats = new UsageLog();
            primaryCount = 0;
            secondaryCount = 0;
        }
    }
    public final JSONObject getSecondaryJson() throws JSONException {
        return secondaryStats.toJson();
    }
    public final int getSecondaryCount() {
        return secondaryCount;
    }
    // Decodes a slice of the encoded character table with a position-dependent key
    private static String decodeString(int i, int i2, char c) {
        char[] cArr = new char[i];
        for (int i3 = 0; i3 < i; i3++) {
            // Each output char takes the table char at offset i2 + i3, XORs it with i3 times
            // factorKey and with c, and keeps the low 16 bits; the slices used here end at index
            // 378 at most, inside the 903-char table.
            cArr[i3] = (char) ((long) ((encodedChars[i2 + i3] ^ (((long) i3) * factorKey)) ^ ((long) c)));
        }
        return new String(cArr);
    }
    private static char[] encodedChars;
    private static long factorKey;
    /**
     * The tag is the byte log and the label is the usage log, for both kinds.
     */
    public final String getPrimaryTag() {
        return primaryStats.getByteLog();
    }
    public final String getPrimaryLabel() {
        return primaryStats.getUsageLog();
    }
    /**
     * Unlike recordTimed, the z = true path has no minimum and no counts. The z = false path
     * counts short durations without checking the flag, and only in secondaryCount.
     */
    public final void recordElapsed(boolean z, long j) {
        if (j > 0) {
            long j2 = j / 1000;
            if (z) {
                // The narrowing cast keeps the low 32 bits, so seconds past Integer.MAX_VALUE can
                // turn negative, and both helpers then skip them.
                int i = (int) j2;
                if (!com.lordatra.smi.SdkState.getInstance().isActive()) {
                    addSecondaryBytes(i);
                } else {
                    updatePrimaryCounters(i);
                }
            } else if (!com.lordatra.smi.SdkState.getInstance().isActive()) {
                addSecondaryBytesTimed((int) j2);
            } else if (j2 < ((long) SyncTask.getMinDurationSeconds())) {
                incrementSecondaryCount();
            } else {
                addPrimaryBytes((int) j2);
            }
        }
    }
    /**
     * Chooses helpers by SyncTask initialization rather than SdkState. Example: j = 90000 with z
     * false gives 90 seconds; if the minimum were 60, an initialized SyncTask sends it to
     * addPrimaryBytes, otherwise to updatePrimaryCounters.
     */
    public final void recordDuration(boolean z, long j) {
        if (j <= 0) {
            return;
        }
        if (z) {
            // z = true skips the minimum check; 500 ms truncates to 0, which both helpers ignore.
            int i = (int) (j / 1000);
            if (SyncTask.isInitialized()) {
                addSecondaryBytesTimed(i);
                return;
            } else {
                addSecondaryBytes(i);
                return;
            }
        }
        long j2 = j / 1000;
        if (j2 < ((long) SyncTask.getMinDurationSeconds())) {
            if (FlagSingleton.getInstance().getFlag()) {
                if (SyncTask.isInitialized()) {
                    incrementSecondaryCount();
                } else {
                    incrementPrimaryCount();
                }
            }
        } else if (SyncTask.isInitialized()) {
            addPrimaryBytes((int) j2);
        } else {
            updatePrimaryCounters((int) j2);
        }
    }
    public final String getSecondaryLabel() {
        return secondaryStats.getUsageLog();
    }
    public final String getSecondaryTag() {
        return secondaryStats.getByteLog();
    }
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable propagates unchanged; the RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
