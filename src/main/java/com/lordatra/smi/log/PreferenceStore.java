/*
 * Persists simple key-value settings in one Android SharedPreferences file that is opened lazily
 * from the SmiClient context and cached in a static field. Every reader and writer goes through
 * getPreferences first, and each does nothing, or returns the caller's default, when no context is
 * available yet. Writers stage their changes on one Editor and persist them with a single
 * commit(), so a bulk call costs one blocking write. Readers catch any exception from the typed
 * getter and fall back to the supplied default. Each method also advances the two shared counters,
 * and the parity of those counters picks between its branches.
 */
package com.lordatra.smi.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordatra.smi.SmiClient;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PreferenceStore {
    // Counters that drive the obfuscated control flow.
    private static int branchSeed = 1;
    // Encoded character table read by decodeString.
    private static char[] charTable = {};
    /**
     * Cached preferences instance, created once by getPreferences under the class monitor and
     * reused by every later call.
     */
    private static SharedPreferences prefs = null;
    /**
     * Paired with branchSeed. Each method sets one counter from the other plus a constant, reduced
     * modulo 128, so both stay in 0..127 and never overflow. The result's parity selects a branch.
     */
    private static int branchState;

    static {
        // Worked through: i = 90, so branchState becomes 90. Since 90 is even, the test compares
        // 93 with 93 and does not throw.
        int i = 1 + 89;
        branchState = i % 128;
        if ((i % 2 == 0 ? 93 : 2) != 93) {
            throw null;
        }
    }

    /**
     * Returns the shared preferences, or null when the client has no context. All other methods
     * depend on this null result to decide whether to skip work or return defaults.
     */
    public static synchronized SharedPreferences getPreferences() {
        int i = branchSeed + 9;
        branchState = i % 128;
        if ((i % 2 != 0 ? 0 : 1) == 0) {
            SmiClient.getInstance().getContext();
            throw null;
        }
        Context context = SmiClient.getInstance().getContext();
        // The context is checked before the cache. A missing context therefore yields null even
        // after prefs has been created.
        if (context == null) {
            return null;
        }
        // Opens the file only on the first successful call. Mode 0 is Context.MODE_PRIVATE, and
        // later calls reuse the same instance.
        if ((prefs == null ? 1 : 0) != 0) {
            int i1 = branchSeed + 93;
            branchState = i1 % 128;
            int i2 = i1 % 2;
            prefs = context.getSharedPreferences(decodeString("",
                    new int[]{}).intern(), 0);
        }
        SharedPreferences preferences = prefs;
        int i1 = branchState + 89;
        branchSeed = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 14 / 0;
            return preferences;
        }
        return preferences;
    }

    /**
     * Writes every entry of the map as a long. An empty map returns at once without opening the
     * preferences.
     */
    public static synchronized void putAllLongs(Map<String, Long> map) {
        if ((!map.isEmpty() ? 0 : 1) == 0) {
            int i = branchSeed + 85;
            branchState = i % 128;
            int i1 = i % 2;
            SharedPreferences preferences = getPreferences();
            if ((preferences == null ? 1 : 42) == 1) {
                decodeString("",
                        new int[]{}).intern();
                decodeString("",
                        new int[]{}).intern();
                return;
            }
            // All puts go into one editor, so the entries become visible together at the commit
            // below.
            SharedPreferences.Editor edit = preferences.edit();
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                int i2 = branchSeed + 73;
                branchState = i2 % 128;
                int i3 = i2 % 2;
                String str = it.next();
                // Values are unboxed, so a null value throws NullPointerException before commit
                // and none of the staged entries are saved.
                edit.putLong(str, map.get(str).longValue());
            }
            // commit() writes to disk synchronously on the calling thread. Its boolean result is
            // ignored.
            edit.commit();
            int i2 = branchState + 11;
            branchSeed = i2 % 128;
            int i3 = i2 % 2;
        }
    }

    /**
     * Same batching as putAllLongs, but for booleans. An empty map skips storage, and a null value
     * fails on unboxing before anything is committed.
     */
    public static synchronized void putAllBooleans(Map<String, Boolean> map) {
        int i = branchSeed + 41;
        branchState = i % 128;
        int i1 = i % 2;
        int i2 = 1;
        if ((i1 != 0 ? 0 : 1) == 0) {
            map.isEmpty();
            throw null;
        }
        if ((!map.isEmpty() ? 0 : 1) == 0) {
            SharedPreferences preferences = getPreferences();
            if ((preferences == null ? 63 : 52) != 52) {
                decodeString("",
                        new int[]{}).intern();
                decodeString("",
                        new int[]{}).intern();
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                int i3 = branchState + 7;
                branchSeed = i3 % 128;
                if (i3 % 2 == 0) {
                    String str = it.next();
                    edit.putBoolean(str, map.get(str).booleanValue());
                    throw null;
                }
                String str = it.next();
                edit.putBoolean(str, map.get(str).booleanValue());
            }
            edit.commit();
        }
        int i3 = branchState + 17;
        branchSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : i2) == 0) {
            throw null;
        }
    }

    /**
     * Stores one boolean and commits immediately. When the preferences are unavailable, the value
     * is dropped without an error.
     */
    public static synchronized void putBoolean(String str, boolean z) {
        int i = branchSeed + 33;
        branchState = i % 128;
        SharedPreferences preferences;
        SharedPreferences.Editor edit;
        if (i % 2 != 0) {
            preferences = getPreferences();
            int i1 = 48 / 0;
            if ((preferences == null ? 1 : 0) == 0) {
                edit = preferences.edit();
                edit.putBoolean(str, z);
                edit.commit();
                return;
            }
        } else {
            preferences = getPreferences();
            if (preferences != null) {
                edit = preferences.edit();
                edit.putBoolean(str, z);
                edit.commit();
                return;
            }
        }
        int i1 = branchSeed + 69;
        branchState = i1 % 128;
        if ((i1 % 2 != 0 ? 5 : 59) == 5) {
            decodeString("",
                    new int[]{}).intern();
            decodeString("",
                    new int[]{}).intern();
            throw null;
        }
        decodeString("",
                new int[]{}).intern();
        decodeString("",
                new int[]{}).intern();
    }

    /**
     * Bulk string writer with one editor and one commit. String values are passed straight to the
     * editor without unboxing.
     */
    public static synchronized void putAllStrings(Map<String, String> map) {
        int i = branchState + 105;
        branchSeed = i % 128;
        int i1 = i % 2;
        boolean empty = map.isEmpty();
        int i2 = 0;
        if ((!empty ? 0 : 1) == 0) {
            int i3 = branchSeed + 11;
            branchState = i3 % 128;
            int i4 = i3 % 2;
            SharedPreferences preferences = getPreferences();
            if ((preferences == null ? 85 : 96) == 85) {
                decodeString("",
                        new int[]{}).intern();
                decodeString("",
                        new int[]{}).intern();
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            Iterator<String> it = map.keySet().iterator();
            while ((it.hasNext() ? 1 : 0) != 0) {
                int i5 = branchState + 11;
                branchSeed = i5 % 128;
                int i6 = i5 % 2;
                String str = it.next();
                edit.putString(str, map.get(str));
            }
            edit.commit();
        }
        int i3 = branchSeed + 29;
        branchState = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : i2) != 1) {
            throw null;
        }
    }

    /**
     * Stores one long with its own commit, so each call is a separate disk write. Prefer
     * putAllLongs for several keys.
     */
    public static synchronized void putLong(String str, long j) {
        int i = branchSeed + 35;
        branchState = i % 128;
        int i1 = i % 2;
        SharedPreferences preferences = getPreferences();
        if ((preferences == null ? 1 : 0) != 1) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(str, j);
            edit.commit();
            return;
        }
        int i2 = branchState + 41;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        decodeString("",
                new int[]{}).intern();
        decodeString("",
                new int[]{}).intern();
    }

    /**
     * Stores one string and commits. When there are no preferences, the write is skipped.
     */
    public static synchronized void putString(String str, String str2) {
        int i = branchState + 7;
        branchSeed = i % 128;
        noPreferences: {
            SharedPreferences preferences;
            if ((i % 2 == 0 ? 38 : 91) != 38) {
                preferences = getPreferences();
                if ((preferences == null ? 1 : 0) != 0) {
                    break noPreferences;
                }
            } else {
                preferences = getPreferences();
                int i1 = 15 / 0;
                if ((preferences == null ? 1 : 0) == 1) {
                    break noPreferences;
                }
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(str, str2);
            edit.commit();
            int i1 = branchState + 119;
            branchSeed = i1 % 128;
            int i2 = i1 % 2;
            return;
        }
        int i1 = branchState + 83;
        branchSeed = i1 % 128;
        if ((i1 % 2 == 0 ? 43 : 57) != 43) {
            decodeString("",
                    new int[]{}).intern();
            decodeString("",
                    new int[]{}).intern();
            return;
        }
        decodeString("",
                new int[]{}).intern();
        decodeString("",
                new int[]{}).intern();
        int i2 = 18 / 0;
    }

    /**
     * Stores one int and commits. Nothing is written when getPreferences returns null.
     */
    public static synchronized void putInt(String str, int i) {
        int i1 = branchSeed + 37;
        branchState = i1 % 128;
        if (i1 % 2 != 0) {
            getPreferences();
            throw null;
        }
        SharedPreferences preferences = getPreferences();
        if ((preferences == null ? 54 : 77) != 54) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt(str, i);
            edit.commit();
            int i2 = branchSeed + 57;
            branchState = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        decodeString("",
                new int[]{}).intern();
        decodeString("",
                new int[]{}).intern();
    }

    /**
     * Not synchronized itself, but the lazy setup inside getPreferences is. Returns j unchanged
     * when the preferences are unavailable.
     */
    public static long getLong(String str, long j) {
        int i = branchSeed + 43;
        branchState = i % 128;
        Exception e;
        if ((i % 2 != 0 ? 45 : 37) == 37) {
            SharedPreferences preferences = getPreferences();
            if ((preferences != null ? 1 : 0) == 1) {
                try {
                    // SharedPreferences throws ClassCastException when the key holds another type.
                    // The catch below then returns the caller's default.
                    j = preferences.getLong(str, j);
                } catch (Exception e1) {
                    e = e1;
                    decodeString("",
                            new int[]{}).intern();
                    decodeString(null, new int[]{}).intern();
                    decodeString("", new int[]{}).intern();
                    return j;
                }
            }
            int i1 = branchState + 93;
            branchSeed = i1 % 128;
            int i2 = i1 % 2;
            return j;
        }
        getPreferences();
        try {
            throw null;
        } catch (Exception e1) {
            e = e1;
        }
        decodeString("",
                new int[]{}).intern();
        decodeString(null, new int[]{}).intern();
        decodeString("", new int[]{}).intern();
        return j;
    }

    /**
     * Returns the stored int for str, or i when there are no preferences, the key is absent or the
     * read throws.
     */
    public static int getInt(String str, int i) {
        int i1 = branchState + 93;
        branchSeed = i1 % 128;
        int i2 = i1 % 2;
        SharedPreferences preferences = getPreferences();
        if ((preferences != null ? 0 : 1) != 1) {
            try {
                i = preferences.getInt(str, i);
            } catch (Exception e) {
                decodeString("",
                        new int[]{}).intern();
                decodeString(null, new int[]{}).intern();
                decodeString("", new int[]{}).intern();
                return i;
            }
            int i3 = branchState + 121;
            branchSeed = i3 % 128;
            int i4 = i3 % 2;
        }
        int i3 = branchState + 111;
        branchSeed = i3 % 128;
        int i4 = i3 % 2;
        return i;
    }

    /**
     * On an exception the assignment never happens, so execution falls through and returns the
     * original default str2.
     */
    public static String getString(String str, String str2) {
        int i = branchState + 47;
        branchSeed = i % 128;
        int i1 = i % 2;
        SharedPreferences preferences = getPreferences();
        if ((preferences != null ? 60 : 40) == 60) {
            try {
                str2 = preferences.getString(str, str2);
            } catch (Exception e) {
                decodeString("",
                        new int[]{}).intern();
                decodeString(null, new int[]{}).intern();
                decodeString("", new int[]{}).intern();
            }
        }
        int i2 = branchSeed + 99;
        branchState = i2 % 128;
        int i3 = i2 % 2;
        return str2;
    }

    /**
     * Deletes one key. Nothing is committed when the key is absent or the preferences are
     * unavailable.
     */
    public static synchronized void remove(String str) {
        int i = branchState + 65;
        branchSeed = i % 128;
        SharedPreferences preferences;
        if (i % 2 == 0) {
            preferences = getPreferences();
            int i1 = 66 / 0;
            if (preferences == null) {
                return;
            }
        } else {
            preferences = getPreferences();
            if ((preferences != null ? 16 : 1) != 16) {
                return;
            }
        }
        SharedPreferences.Editor edit = preferences.edit();
        // Checking contains first means a missing key causes no disk write at all.
        if ((preferences.contains(str) ? 55 : 79) == 55) {
            edit.remove(str);
            edit.commit();
            int i1 = branchSeed + 19;
            branchState = i1 % 128;
            if (i1 % 2 != 0) {
            }
        }
    }

    /**
     * Bulk int writer, batched like putAllLongs. An empty map skips storage entirely.
     */
    public static synchronized void putAllInts(Map<String, Integer> map) {
        int i = branchSeed + 99;
        branchState = i % 128;
        int i1 = i % 2;
        int i2 = 1;
        nothingToWrite: {
            if (i1 != 0) {
                boolean empty = map.isEmpty();
                int i3 = 18 / 0;
                if (empty) {
                    break nothingToWrite;
                }
            } else if (map.isEmpty()) {
                break nothingToWrite;
            }
            int i3 = branchSeed + 67;
            branchState = i3 % 128;
            int i4 = i3 % 2;
            SharedPreferences preferences = getPreferences();
            if ((preferences == null ? 39 : 55) == 39) {
                decodeString("",
                        new int[]{}).intern();
                decodeString("",
                        new int[]{}).intern();
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            Iterator<String> it = map.keySet().iterator();
            while ((it.hasNext() ? 1 : 0) != 0) {
                String str = it.next();
                // A null Integer value throws on unboxing before commit, so none of the map is
                // saved.
                edit.putInt(str, map.get(str).intValue());
            }
            edit.commit();
        }
        int i3 = branchState + 71;
        branchSeed = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : i2) != 0) {
            throw null;
        }
    }

    /**
     * Returns the stored boolean or the default z. A type mismatch is caught and also yields z.
     */
    public static boolean getBoolean(String str, boolean z) {
        int i = branchState + 81;
        branchSeed = i % 128;
        int i1 = i % 2;
        SharedPreferences preferences = getPreferences();
        if ((preferences != null ? 1 : 0) != 0) {
            try {
                z = preferences.getBoolean(str, z);
            } catch (Exception e) {
                decodeString("",
                        new int[]{}).intern();
                decodeString(null, new int[]{}).intern();
                decodeString("", new int[]{}).intern();
                return z;
            }
        }
        int i2 = branchSeed + 63;
        branchState = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    /**
     * Reports whether str has an entry in the cached preferences file.
     */
    public static boolean contains(String str) {
        int i = branchSeed + 13;
        branchState = i % 128;
        int i1 = i % 2;
        boolean contains = true;
        int i2 = 0;
        SharedPreferences preferences;
        if (i1 != 0) {
            preferences = getPreferences();
            if ((preferences == null ? 1 : i2) != 0) {
                return contains;
            }
        } else {
            preferences = getPreferences();
            if (preferences == null) {
                return false;
            }
        }
        // A key whose value was stored as any type counts as present.
        contains = preferences.contains(str);
        int i3 = branchState + 63;
        branchSeed = i3 % 128;
        int i4 = i3 % 2;
        return contains;
    }

    // Decodes an obfuscated string from the character table.
    private static String decodeString(String str, int[] iArr) {
        // Builds a string from a slice of charTable. It can apply a per-character transform driven
        // by the bytes of str, then rotates, reverses and shifts the characters down.
        try {
            Object obj = str;
            int i = branchState + 39;
            branchSeed = i % 128;
            if (i % 2 == 0) {
                int i1 = 38 / 0;
                if (str != null) {
                    obj = str.getBytes("");
                }
            } else if (str != null) {
                obj = str.getBytes("");
            }
            // When str is null, bytes stays null and the per-character transform is skipped.
            byte[] bytes = (byte[]) obj;
            // Parameter layout: iArr[0] is the start offset in charTable, iArr[1] the length,
            // iArr[2] an amount subtracted from each char, and iArr[3] a rotation count.
            int i1 = iArr[0];
            int i2 = iArr[1];
            int i3 = iArr[2];
            int i4 = iArr[3];
            char[] table = charTable;
            char[] chars = new char[i2];
            System.arraycopy(table, i1, chars, 0, i2);
            if (bytes != null) {
                char[] decoded = new char[i2];
                char previous = '\0';
                for (int i5 = 0; i5 < i2; i5++) {
                    if ((bytes[i5] == 1 ? 0 : 1) != 0) {
                        // Each output char is twice the input minus the previous output, plus one
                        // when the matching byte is 1. For example, 66 with flag 0 after 0 gives
                        // 132, then 67 with flag 1 gives 134+1-132 = 3. The char cast wraps modulo
                        // 65536.
                        decoded[i5] = (char) ((chars[i5] << 1) - previous);
                    } else {
                        int i6 = branchState + 81;
                        branchSeed = i6 % 128;
                        int i7 = i6 % 2;
                        decoded[i5] = (char) ((chars[i5] << 1) + 1 - previous);
                    }
                    previous = decoded[i5];
                }
                chars = decoded;
            }
            // Left-rotates by i4. For example, with i2 = 5 and i4 = 2, i5 = 3: copy[0..1] moves to
            // positions 3..4 and copy[2..4] moves to 0..2, so abcde becomes cdeab.
            if (i4 > 0) {
                char[] copy = new char[i2];
                System.arraycopy(chars, 0, copy, 0, i2);
                int i5 = i2 - i4;
                System.arraycopy(copy, 0, chars, i5, i4);
                System.arraycopy(copy, i4, chars, 0, i5);
            }
            // Reverses the rotated chars, so in the example above cdeab becomes baedc.
            char[] reversed = new char[i2];
            int i5 = 0;
            while ((i5 < i2 ? 0 : 1) == 0) {
                reversed[i5] = chars[i2 - i5 - 1];
                i5++;
                int i6 = branchState + 125;
                branchSeed = i6 % 128;
                int i7 = i6 % 2;
            }
            // Subtracts iArr[2] (the same value as i3) from every char, only when it is positive.
            if (i3 > 0) {
                for (int i6 = 0; (i6 < i2 ? 1 : 0) == 1; i6++) {
                    reversed[i6] -= iArr[2];
                }
            }
            return new String(reversed);
        } catch (Throwable thrown) {
            // Any Throwable, including checked encoding exceptions from getBytes, escapes
            // unchecked through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the other writers, this method is not synchronized. It stores the given set under str
     * with its own commit, and is skipped when there are no preferences.
     */
    public static void putStringSet(String str, Set set) {
        SharedPreferences preferences = getPreferences();
        if ((preferences == null ? 26 : 79) != 79) {
            decodeString("",
                    new int[]{}).intern();
            decodeString("",
                    new int[]{}).intern();
            int i = branchSeed + 105;
            branchState = i % 128;
            int i1 = i % 2;
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putStringSet(str, set);
        edit.commit();
        int i = branchSeed + 25;
        branchState = i % 128;
        int i1 = i % 2;
    }

    /**
     * Removes each listed key that exists, using one editor and one commit. An empty list, or
     * unavailable preferences, writes nothing.
     */
    public static synchronized void removeAll(List<String> list) {
        int i = branchState + 107;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            list.isEmpty();
            throw null;
        }
        if (!list.isEmpty()) {
            int i1 = branchSeed + 55;
            branchState = i1 % 128;
            if (i1 % 2 != 0) {
                getPreferences();
                throw null;
            }
            SharedPreferences preferences = getPreferences();
            if (preferences != null) {
                SharedPreferences.Editor edit = preferences.edit();
                Iterator<String> it = list.iterator();
                while ((it.hasNext() ? 94 : 22) == 94) {
                    String str = it.next();
                    // Keys missing from the file are skipped, so duplicates or unknown names in
                    // the list are harmless.
                    if (preferences.contains(str)) {
                        int i2 = branchState + 117;
                        branchSeed = i2 % 128;
                        if ((i2 % 2 == 0 ? 16 : 54) == 16) {
                            edit.remove(str);
                            decodeString("",
                                    new int[]{}).intern();
                            decodeString("", new int[]{}).intern();
                            decodeString("", new int[]{}).intern();
                            throw null;
                        }
                        edit.remove(str);
                        decodeString("",
                                new int[]{}).intern();
                        decodeString("", new int[]{}).intern();
                        decodeString("", new int[]{}).intern();
                    }
                    int i2 = branchSeed + 85;
                    branchState = i2 % 128;
                    int i3 = i2 % 2;
                }
                // The commit runs whenever the list is non-empty and the preferences exist, even
                // if no listed key was present.
                edit.commit();
                return;
            }
        }
    }

    /**
     * Returns the stored string set, or null when the preferences are unavailable, the key has no
     * entry (the default passed is null) or the read throws.
     */
    public static Set<String> getStringSet(String str) {
        int i = branchSeed + 65;
        branchState = i % 128;
        Set<String> stringSet;
        done: {
            logFailure: {
                readFailed: {
                    SharedPreferences preferences;
                    Exception e;
                    if ((i % 2 != 0 ? 70 : 98) != 98) {
                        preferences = getPreferences();
                        try {
                            int i1 = 88 / 0;
                        } catch (Exception e1) {
                            e = e1;
                            break readFailed;
                        }
                        if (preferences == null) {
                            stringSet = null;
                            break done;
                        }
                    } else {
                        preferences = getPreferences();
                        if ((preferences != null ? 82 : 28) == 28) {
                            stringSet = null;
                            break done;
                        }
                    }
                    int i1 = branchState + 85;
                    branchSeed = i1 % 128;
                    int i2 = i1 % 2;
                    try {
                        if (i2 != 0) {
                            stringSet = preferences.getStringSet(str, null);
                            break done;
                        }
                        stringSet = preferences.getStringSet(str, null);
                    } catch (Exception e1) {
                        e = e1;
                        break readFailed;
                    }
                    try {
                        throw null;
                    } catch (Exception e1) {
                        break logFailure;
                    }
                }
                stringSet = null;
            }
            decodeString("",
                    new int[]{}).intern();
            decodeString(null, new int[]{}).intern();
            decodeString("", new int[]{}).intern();
        }
        int i1 = branchSeed + 65;
        branchState = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return stringSet;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site as an unchecked type, so the original Throwable is
        // rethrown without a throws clause. The RuntimeException return type lets callers write
        // throw sneakyThrow(t) to end a method.
        throw (T) thrown;
    }
}
