/*
 * Queues ClientSettings records, each stamped with a future send time, in a static list that
 * enqueue creates on first use and clear empties. A record is accepted only when a device model is
 * given or the OS matches a decoded constant, and its send time comes from lastSuccess and a
 * 60-second interval divided by divisor.
 */
package com.lordatra.smi.sync;

import java.util.AbstractCollection;
import java.util.ArrayList;

import com.lordatra.dex.Shuffler;

public final class SendScheduler {
    private static int counter = 1;
    private static long keySeed = 6346030490110327956L;
    private static long divisor;
    private static long retryInterval;
    private static ArrayList<ClientSettings> pending;
    private static int shadowCounter;

    static {
        decodeString("").intern();
        // Delay inputs for enqueue: the retry interval is in milliseconds and each delay is
        // divided by divisor.
        divisor = 2L;
        retryInterval = 60000L;
        pending = null;
        int i = counter + 83;
        shadowCounter = i % 128;
        if (i % 2 != 0) {
            int i1 = 82 / 0;
        }
    }

    public static void enqueue(String deviceId, String appId, String userId, String localIp, long lastSuccess, String language, String os, int port, String deviceModel, int maxItems) {
        int i2 = counter + 59;
        shadowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        int i;
        // Any non-empty deviceModel accepts the record; otherwise os must be non-empty and equal
        // the decoded constant, or enqueue returns without queuing.
        if (deviceModel == null || deviceModel.isEmpty()) {
            if (os != null) {
                int i3 = shadowCounter + 101;
                counter = i3 % 128;
                int i4 = i3 % 2;
                if (!os.isEmpty() && os.equals(decodeString("").intern())) {
                    i = 1;
                } else {
                    decodeString("").intern();
                    decodeString("").intern();
                    i = 0;
                }
            } else {
                decodeString("").intern();
                decodeString("").intern();
                i = 0;
            }
        } else {
            i = 1;
        }
        if (i == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long ts = System.currentTimeMillis();
        // Half the time left until lastSuccess + 60000 when lastSuccess is past, or until
        // lastSuccess when it is ahead: now - 20000 gives 40000 / 2 = 20000 ms; now + 10000 gives
        // 5000 ms.
        long remaining = (lastSuccess <= ts ? lastSuccess + retryInterval : lastSuccess) - ts;
        long step = divisor;
        long next = remaining / step;
        // A non-positive delay, e.g. lastSuccess = now - 70000 giving -10000 / 2, falls back to
        // half the interval, 30000 ms.
        if (next <= 0L) {
            next = retryInterval / step;
        }
        decodeString("").intern();
        decodeString("").intern();
        currentTime += next;
        decodeString("").intern();
        decodeString("").intern();
        if (currentTime == 0L) {
            decodeString("").intern();
            return;
        }
        ClientSettings cs = new ClientSettings(deviceId, appId, userId, localIp, currentTime, language, os, port, deviceModel, maxItems);
        decodeString("").intern();
        // Created lazily, so clear does nothing until a record has been accepted.
        if (pending == null) {
            pending = new ArrayList<>();
        }
        pending.add(cs);
    }

    public static void clear() {
        AbstractCollection<ClientSettings> collection = pending;
        if (collection != null) {
            int i = shadowCounter + 113;
            counter = i % 128;
            int i1 = i % 2;
            collection.clear();
            int i2 = counter + 43;
            shadowCounter = i2 % 128;
            int i3 = i2 % 2;
        }
    }

    // Decodes an obfuscated string literal; the first four chars are key material.
    private static String decodeString(String cipher) {
        int i2 = counter + 107;
        shadowCounter = i2 % 128;
        char[] cipherChars;
        int i;
        if (i2 % 2 != 0) {
            cipherChars = Shuffler.shuffle(keySeed, cipher.toCharArray());
            i = 3;
        } else {
            cipherChars = Shuffler.shuffle(keySeed, cipher.toCharArray());
            i = 4;
        }
        while (i < cipherChars.length) {
            i2 = counter + 39;
            shadowCounter = i2 % 128;
            if (i2 % 2 != 0) {
                cipherChars[i] = (char) (int) (cipherChars[i] ^ cipherChars[i % 4] | (i << 4) % keySeed);
                i += 45;
                continue;
            }
            // Char i is XORed with char i % 4 and with (i - 4) * keySeed cut to 16 bits.
            cipherChars[i] = (char) (int) (cipherChars[i] ^ cipherChars[i % 4] ^ (i - 4) * keySeed);
            i++;
        }
        return new String(cipherChars, 4, cipherChars.length - 4);
    }
}
