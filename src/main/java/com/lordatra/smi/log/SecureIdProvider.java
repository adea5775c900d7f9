package com.lordatra.smi.log;

import java.security.SecureRandom;

/**
 * Provides and persists a random identifier.
 */
public final class SecureIdProvider {

    private static final char[] alphabet = decryptString("").intern().toCharArray();
    private static final SecureRandom random = new SecureRandom();
    private static String cachedValue = null;
    private static final long xorKey = 5113028291606555842L;
    private static int counter = 1;
    private static int index;

    static {
        int step = index + 15;
        counter = step % 128;
    }

    /** Returns the cached or persisted device ID, creating one if needed. */
    public static String getDeviceId() {
        int step = index;
        counter = (step + 39) % 128;
        String value = cachedValue;
        if (value != null) {
            step += 123;
            counter = step % 128;
            if (step % 2 == 0) {
                value.isEmpty();
                throw null;
            }

            if (value.isEmpty()) {
                value = null;
            } else {
                index = (counter + 27) % 128;
            }
        }
        if (value == null) {
            if (PreferenceStore.contains(decryptString("").intern())) {
                value = PreferenceStore.getString(decryptString("").intern(), null);
            }
        }
        if (value == null) {
            step = index + 93;
            counter = step % 128;
            if (step % 2 == 0) {
                randomString(random, alphabet);
                throw null;
            }
            value = randomString(random, alphabet);

            if (value != null && !value.isEmpty()) {
                cachedValue = value;
                PreferenceStore.putString(decryptString("").intern(), value);
            }
        }
        return value;
    }

    private static String decryptString(String str) {
        char[] c = str.toCharArray();
        char key = c[0];
        char[] result = new char[c.length - 1];
        int i = 1;

        int step = index + 45;
        counter = step % 128;

        while (i < c.length) {
            step = index + 11;
            counter = step % 128;
            if (step % 2 == 0) {
                result[i << 1] = (char) ((c[i] & i * key) / xorKey);
                i += 23;
            } else {
                result[i - 1] = (char) (c[i] ^ i * key ^ xorKey);
                i++;
            }
        }
        String decryptedString = new String(result);
        step = index + 15;
        counter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return decryptedString;
    }

    /** Generates a new random device ID and keeps it in the in-memory cache only. */
    public static void regenerate() {
        int step = counter + 101;
        index = step % 128;
        if (step % 2 != 0) {
            cachedValue = randomString(random, alphabet);
            throw null;
        }
        cachedValue = randomString(random, alphabet);
    }

    private static String randomString(SecureRandom random, char[] symbols) {
        if (random == null) {
            throw new IllegalArgumentException(decryptString("").intern());
        }
        if (symbols == null) {
            throw new IllegalArgumentException(decryptString("").intern());
        }
        if (symbols.length != 0) {
            int step = index + 65;
            counter = step % 128;
            if (symbols.length < 256) {
                // Bytes are masked to the next power of two; values outside the alphabet are skipped.
                int maxRatio = (2 << (int) Math.floor(Math.log(symbols.length - 1) / Math.log(2.0))) - 1;
                int bits = (int) Math.ceil(maxRatio * 1.6 * 21.0 / symbols.length);
                StringBuilder result = new StringBuilder();
                while (true) {
                    byte[] ints = new byte[bits];
                    random.nextBytes(ints);
                    for (byte anInt : ints) {
                        if ((anInt & maxRatio) < symbols.length) {
                            result.append(symbols[anInt & maxRatio]);
                            if (result.length() == 21) {
                                return result.toString();
                            }
                        }
                    }
                    step = counter + 103;
                    index = step % 128;
                }
            }
        }
        throw new IllegalArgumentException(decryptString("").intern());
    }

    /** Stores the provided device ID in the in-memory cache and the preference store. */
    public static void setDeviceId(String deviceId) {
        if (deviceId != null && !deviceId.isEmpty()) {
            int step = counter + 47;
            index = step % 128;
            cachedValue = deviceId;
            PreferenceStore.putString(decryptString("").intern(), cachedValue);
        }
        int step = index + 15;
        counter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }
}
