package com.lordatra.smi.banalytics;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.sync.SyncTask;

import java.util.ArrayList;

/**
 * SDK usage counters.
 * <p>
 * Tracks how many events are recorded while the SDK is active
 * ({@link #getHookCount()}) versus while it is inactive
 * ({@link #getFallbackCount()}). The counts are persisted through
 * {@link PreferenceStore}.
 */
public final class UsageCounter {

    private static int stepSeed = 0;
    private static int stepIndex = 1;
    private static char[] keyTable = {};

    /** Counts events recorded while the SDK was reported active. */
    private volatile int hookCount = 0;

    /** Counts events recorded while the SDK was reported inactive (fallback path). */
    private volatile int fallbackCount = 0;

    /**
     * Restores persisted counter values from {@link PreferenceStore} when the
     * {@link com.lordatra.smi.SmiClient} context is available.
     */
    public UsageCounter() {
        if ((hookCount == 0 && fallbackCount == 0 ? 80 : 69) != 69 && SmiClient.getInstance().getContext() != null) {
            if ((PreferenceStore.contains(decodeString(false, new int[]{}, "").intern()) ? '4' : (char) 31) == '4') {
                hookCount = PreferenceStore.getInt(decodeString(false, new int[]{}, "").intern(), 0);
            }
            if ((PreferenceStore.contains(decodeString(false, new int[]{}, "").intern()) ? (char) 30 : '(') != '(') {
                fallbackCount = PreferenceStore.getInt(decodeString(false, new int[]{}, "").intern(), 0);
            }
        } else {
            decodeString(true, new int[]{}, "").intern();
            decodeString(true, new int[]{}, null).intern();
            decodeString(false, new int[]{}, "").intern();
        }
    }

    /**
     * Clears persisted counters and in-memory state.
     */
    public final void reset() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(decodeString(false, new int[]{}, "").intern());
        arrayList.add(decodeString(false, new int[]{}, "").intern());
        PreferenceStore.removeAll(arrayList);
        hookCount = 0;
        fallbackCount = 0;
        int i10 = stepSeed + 71;
        stepIndex = i10 % 128;
        if ((i10 % 2 == 0 ? '\"' : 'N') != 'N') {
            int i = 17 / 0;
        }
    }

    /**
     * Returns the current fallback counter (events recorded while the SDK was inactive).
     */
    public final int getFallbackCount() {
        int i10 = stepIndex + 69;
        stepSeed = i10 % 128;
        int i11 = i10 % 2;
        int i2 = fallbackCount;
        int i3 = stepSeed + 55;
        stepIndex = i3 % 128;
        if (!(i3 % 2 == 0)) {
            return i2;
        }
        return i2;
    }

    /**
     * Increments the appropriate counter based on current SDK activity state and
     * persists the new value.
     */
    public final void recordEvent() {
        boolean bool;
        try {
            bool = SyncTask.isSdkActive();
        } catch (Exception e3) {
            decodeString(true, new int[]{}, "").intern();
            decodeString(false, new int[]{}, "").intern();
            bool = false;
        }
        if ((bool ? (char) 7 : 'U') != 7) {
            fallbackCount++;
            PreferenceStore.putInt(decodeString(false, new int[]{}, "").intern(), fallbackCount);
            decodeString(true, new int[]{}, "").intern();
            decodeString(true, new int[]{}, "").intern();
            return;
        }
        int i10 = stepSeed + 101;
        stepIndex = i10 % 128;
        int i11 = i10 % 2;
        hookCount++;
        PreferenceStore.putInt(decodeString(false, new int[]{}, "").intern(), hookCount);
        decodeString(true, new int[]{}, "").intern();
        decodeString(true, new int[]{}, "").intern();
        int i2 = stepSeed + 29;
        stepIndex = i2 % 128;
        if ((i2 % 2 == 0 ? '$' : '!') != '!') {
            throw null;
        }
    }

    /**
     * Returns the current hook counter (events recorded while the SDK was active).
     */
    public final int getHookCount() {
        int i = 0;
        int i10 = stepIndex + 45;
        stepSeed = i10 % 128;
        if (i10 % 2 != 0) {
            i = 30;
        }
        if (i == 30) {
            int i2 = hookCount;
            int i3 = 80 / 0;
            return i2;
        }
        int i11 = hookCount;
        return i11;
    }

    /**
     * Rebuilds a string from a slice of {@link #keyTable}, optionally applying a
     * delta decoding, a rotation, a reversal and a subtraction.
     */
    private static String decodeString(boolean isFilter, int[] appliedTransforms, String payload) {
        try {
            Object transform = payload;
            if (payload != null) {
                int i17 = stepIndex + 59;
                stepSeed = i17 % 128;
                int i18 = i17 % 2;
                transform = payload.getBytes("");
            }
            byte[] bytes = (byte[]) transform;
            int startIndex = appliedTransforms[0];
            int length = appliedTransforms[1];
            int transformValue = appliedTransforms[2];
            int skipOffset = appliedTransforms[3];
            char[] originalData = keyTable;

            char[] sliced = new char[length];
            System.arraycopy(originalData, startIndex, sliced, 0, length);
            int i=0;
            if (bytes != null) {
                char[] modified = new char[length];
                char lastDecoded = '\u0000';
                while (true) {
                    if ((i < length ? (char) 31 : '?') == '?') {
                        break;
                    }
                    if ((bytes[i] == 1 ? (char) 16 : '&') == '\u0010') {
                        int i10 = stepSeed + 27;
                        stepIndex = i10 % 128;
                        int i11 = i10 % 2;
                        modified[i] = (char) (((sliced[i] << 1) + 1 - lastDecoded));
                        int i12 = stepIndex + 59;
                        stepSeed = i12 % 128;
                    } else {
                        modified[i] = (char) ((sliced[i] << 1) - lastDecoded);
                    }
                    lastDecoded = modified[i];
                    i++;
                }
                sliced = modified;
            }
            if (skipOffset > 0) {
                char[] shifted = new char[length];
                System.arraycopy(sliced, 0, shifted, 0, length); // Copy full array
                int remainingLength = length - skipOffset;
                System.arraycopy(shifted, 0, sliced, remainingLength, skipOffset);
                System.arraycopy(shifted, skipOffset, sliced, 0, remainingLength);
            }
            if (isFilter) {
                char[] filtered = new char[length];
                i = 0;
                while (true) {
                    if (!(i < length)) {
                        break;
                    }
                    int i13 = stepSeed + 95;
                    stepIndex = i13 % 128;
                    int i14 = i13 % 2;
                    filtered[i] = sliced[length - i - 1];
                    i++;
                }
                sliced = filtered;
            }
            if (transformValue > 0) {
                int i15 = stepIndex + 41;
                stepSeed = i15 % 128;
                int i16 = i15 % 2;
                for (i = 0; i < length; i++) {
                    sliced[i] -= appliedTransforms[2];
                }
            }
            return new String(sliced);
        } catch (Throwable th) {
            throw rethrowUnchecked_(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked_(Throwable throwable) throws T {
        //noinspection unchecked
        throw (T) throwable;
    }
}
