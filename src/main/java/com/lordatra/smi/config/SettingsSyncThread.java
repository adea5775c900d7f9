/*
 * Builds a JSON description of the device from SIM operator data, the package name, the Android ID
 * held by NetworkInitThread and a time stamp, posts it, and turns the reply into cached identity
 * and configuration data. On a 200 reply run reads TTLs, an access section, a config section and a
 * user section, publishes RemoteConfig, ServerReply and ConnectionInfo into NetworkInitThread's
 * static fields, and writes the values to PreferenceStore, encrypting the access strings with
 * CipherHelper. Any other status is recorded through reportError and sent with Reporter. The
 * static fields enabled, pending and expiryTime are shared by all instances and read through the
 * static getters. Every key and JSON name comes from decodeString, which reads the table that the
 * static initializer fills.
 */
package com.lordatra.smi.config;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.banalytics.AnalyticsThread;
import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.network.ApiConfig;
import com.lordatra.smi.network.HttpRequestSender;
import com.lordatra.smi.sync.SyncTask;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance performs one request; errorCode is per instance, and a Thread can be started only
 * once, so a new object is needed for each sync.
 */
public final class SettingsSyncThread extends Thread {
    // rolling counters; their parity selects branches throughout the class
    private static int cursor;
    private static int slot;
    /**
     * Holds 822 chars that decodeString reads by offset; any call with offset + length above 822
     * fails with an index error.
     */
    private static char[] decodeTable;
    /**
     * Multiplied by the character index in decodeString, then cut to char, so only the low 16 bits
     * of each product take part.
     */
    private static long xorKey;
    private static boolean enabled;
    private static boolean decoded;
    /**
     * -1 means the value has not yet been loaded from preferences; getExpiryTime then reads it
     * once and keeps it in memory.
     */
    private static long expiryTime;
    /**
     * True until a run finishes, whatever the outcome; buildDeviceInfo also uses it to pick the
     * form of the payload field.
     */
    private static boolean pending;

    static {
        slot = 1;
        char[] table = new char[822];
        // ByteBuffer reads big-endian by default, so each pair of bytes becomes one char and the
        // 822 chars need 1644 bytes.
        ByteBuffer.wrap(""
                .getBytes(StandardCharsets.ISO_8859_1)).asCharBuffer().get(table, 0, 822);
        decodeTable = table;
        xorKey = -4829994029676149145L;
        enabled = false;
        decoded = false;
        expiryTime = -1L;
        pending = true;
        int tmp = cursor + 65;
        slot = tmp % 128;
    }

    private final Context context;
    /**
     * -2 marks "no server error code yet"; reportError leaves the error-code key untouched while
     * it holds that value.
     */
    private int errorCode;

    public SettingsSyncThread(Context context) {
        this.context = context;
        this.errorCode = -2;
    }

    /**
     * Clears the cached expiry and sets pending again, then deletes a stored key so that the next
     * getExpiryTime reloads from preferences.
     */
    public static void reset() {
        int tmp = cursor + 75;
        slot = tmp % 128;
        String sizesKey;
        expiryTime = -1L;
        pending = true;
        if (tmp % 2 != 0) {
            sizesKey = decodeString(4, '\0', 0);
        } else {
            sizesKey = decodeString(5, '\0', 1);
        }
        PreferenceStore.remove(sizesKey.intern());
    }

    public static boolean isEnabled() {
        int tmp1 = slot + 97;
        cursor = tmp1 % 128;
        if (tmp1 % 2 != 0) {
            throw (null);
        }

        return enabled;
    }

    /**
     * Stores the end of a blocking window as wall-clock milliseconds under the key that isBlocked
     * reads, e.g. 5 minutes gives now + 300000.
     */
    private static void setExpiryMinutes(int i) {
        int tmp1 = slot + 97;
        cursor = tmp1 % 128;
        long blockedUntil;
        int keyLength;
        int keyOffset;
        if (tmp1 % 2 == 0) {
            blockedUntil = System.currentTimeMillis() + i * 60 * 1000;
            keyLength = 17;
            keyOffset = 69;
        } else {
            blockedUntil = System.currentTimeMillis() * ((i >> 68) + 5669);
            keyLength = 13;
            keyOffset = 21;
        }
        PreferenceStore.putLong(decodeString(keyLength, '\u7a29', keyOffset).intern(), blockedUntil);

        int tmp2 = cursor + 121;
        slot = tmp2 % 128;
    }

    /**
     * Returns the cached expiry, loading it from the key that run also writes authTTL into; a
     * stored 0 or a past time is returned as it is.
     */
    public static long getExpiryTime() {
        int tmp2 = slot + 39;
        cursor = tmp2 % 128;
        if (tmp2 % 2 != 0) {
            throw (null);
        }

        // without a stored expiry, one day from now is stored and used
        if (-1L == expiryTime
                && -1L == (expiryTime = PreferenceStore.getLong(decodeString(4, '\0', 0).intern(), -1L))
                && System.currentTimeMillis() > expiryTime) {
            int tmp3 = slot + 21;
            cursor = tmp3 % 128;

            // 1000*60*60*24 = 86400000, which still fits in int before it is added to the long
            // clock value.
            expiryTime = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
            PreferenceStore.putLong(decodeString(4, '\0', 0).intern(), expiryTime);

            decodeString(20, '\0', 4).intern();
            decodeString(11, '\u9b92', 634).intern();

            int tmp4 = slot + 73;
            cursor = tmp4 % 128;
        }
        return expiryTime;
    }

    /**
     * Blocked only while a positive stored time lies in the future; a missing key yields -1, and
     * zero or negative values never block.
     */
    public static boolean isBlocked() {
        int tmp4 = cursor + 37;
        slot = tmp4 % 128;
        long expiry = PreferenceStore.getLong(decodeString(17, '\u7a29', 69).intern(), -1L);
        if (expiry > 0L) {
            int tmp5 = cursor + 87;
            slot = tmp5 % 128;
            if (tmp5 % 2 == 0) {
                System.currentTimeMillis();
                throw (null);
            }
            if (System.currentTimeMillis() < expiry) {
                int tmp6 = slot + 67;
                cursor = tmp6 % 128;
                return true;
            }
        }

        return false;
    }

    /**
     * Reports whether the first sync is still outstanding; it turns false in the finally blocks of
     * run.
     */
    public static boolean isPending() {
        int tmp6 = slot + 55;
        cursor = tmp6 % 128;

        boolean isPending = pending;
        int tmp6_2 = slot + 99;
        cursor = tmp6_2 % 128;
        if (tmp6_2 % 2 != 0) {
            throw (null);
        }
        return isPending;
    }

    /**
     * Runs the whole sync: it clears SyncTask.enabled, builds the request, posts it, then takes
     * the error path or the success path by HTTP status, and last reports the request duration.
     */
    @Override
    public final void run() {
        decodeString(20, '\0', 4).intern();
        SyncTask.enabled = false;
        decodeString(10, '\u439c', 113).intern();

        long startTime = System.currentTimeMillis();
        long endTime = 0;

        try {
            JSONObject json = buildDeviceInfo();

            // No usable operator code means no request; the finally block still clears pending,
            // and endTime stays 0, so no duration is reported.
            if (json == null) {
                return;
            }

            // This default address is used unless a RemoteConfig from an earlier sync exists,
            // which builds its own primary URL and decides whether the primary connection is used.
            String url = decodeString(49, '\uc9c8', 149).intern();
            boolean isPrimaryConn = false;
            if (NetworkInitThread.config != null) {
                url = NetworkInitThread.config.buildPrimaryUrl(decodeString(49, '\uc9c8', 149).intern());
                isPrimaryConn = NetworkInitThread.config.getPrimaryEnabled();
            }

            // throws for a malformed address
            new URL(url);

            // The response object is used later on both paths, so the sender is expected to return
            // a non-null object even on failure.
            final JSONObject response = HttpRequestSender.sendPostRequest(context, url, json.toString(), isPrimaryConn, ApiConfig.defaults);
            endTime = System.currentTimeMillis();

            int statusCode = HttpRequestSender.getLastStatusCode();
            String errorMessage = null;
            // Non-200 path: the connection is marked down, and errorCode first takes the HTTP
            // status so that the first reportError call stores it under both keys.
            if (200 != statusCode) {
                NetworkInitThread.connectionState = 0;
                new StringBuilder().append(decodeString(22, '\u99dc', 310).intern()).append(statusCode).toString();
                int lastStatusCode = HttpRequestSender.getLastStatusCode();
                if (200 != lastStatusCode) {
                    errorCode = lastStatusCode;
                    // This first call stores an empty message; the second call below overwrites it
                    // with the server's message, or leaves it as empty when the body has none.
                    reportError("");
                    try {
                        if (response.has(decodeString(4, '\0', 360).intern())) {
                            // A numeric code in the body replaces the HTTP status as errorCode
                            // before the second reportError call.
                            errorCode = response.getInt(decodeString(4, '\0', 360).intern());
                            decodeString(20, '\0', 4).intern();
                            new StringBuilder().append(decodeString(10, '\uc996', 364).intern()).append(errorCode).toString();
                        }
                        if (response.has(decodeString(5, '\u4aa0', 374).intern())) {
                            errorMessage = response.getString(decodeString(5, '\u4aa0', 374).intern());
                        }
                    } catch (final JSONException ex) {
                        // ignored
                    } finally {
                        pending = false;
                    }
                    reportError(errorMessage);
                    // The raw body and the status go into the report even when parsing the body
                    // failed.
                    Reporter.sendReport(Reporter.getParamName(Reporter.Field2.ITEM_1), Reporter.getKeyName(Reporter.EventType.SECOND), response.toString(), lastStatusCode);
                }
            } else {
                // Success path: defaults are registered first, then fields are read one by one,
                // and each local keeps its null or -1 when its field is absent.
                decodeString(12, '\0', 278).intern();
                NetworkInitThread.registerDefaults();
                String token = null, mdn = null, uf = null, deviceId = null, meContent = null, contentConfig = null;
                JSONObject configJson = null;
                JSONObject userJson = null;
                int linkTTL = -1;
                int authTTL = -1;

                // a failure stops parsing; values read so far are still stored below
                try {
                    // authTTL is in minutes and is read from the same key name that preferences
                    // use for the expiry time.
                    authTTL = response.has(decodeString(4, '\0', 0).intern()) ? response.getInt(decodeString(4, '\0', 0).intern()) : -1;
                    if (response.has(decodeString(9, '\ua9e0', 542).intern())) {
                        int tmp1 = slot + 97;
                        cursor = tmp1 % 128;
                        contentConfig = response.getString(decodeString(9, '\ua9e0', 542).intern());
                    }
                    if (response.has(decodeString(7, '\u97fe', 551).intern())) {
                        linkTTL = response.getInt(decodeString(7, '\u97fe', 551).intern());
                        if (-1 != linkTTL) {
                            int tmp4 = slot + 57;
                            cursor = tmp4 % 128;
                        }
                    }
                    // A missing or zero link TTL falls back to three times authTTL, e.g. 60 gives
                    // 180; if authTTL is also absent the result is -3, which the later linkTTL > 0
                    // check ignores.
                    if (-1 == linkTTL || 0 == linkTTL) {
                        linkTTL = authTTL * 3;
                    }

                    // A missing field gives a 5-minute blocking window, stored at once through
                    // setExpiryMinutes.
                    setExpiryMinutes(response.has(decodeString(2, '\u82c0', 558).intern()) ? response.getInt(decodeString(2, '\u82c0', 558).intern()) : 5);
                    // enabled becomes true only when the nested object exists and its flag is
                    // true; a nested object without the flag throws and ends parsing.
                    enabled = response.has(decodeString(2, '\0', 560).intern()) ? response.getJSONObject(decodeString(2, '\0', 560).intern()).getBoolean(decodeString(4, '\uc398', 562).intern()) : false;
                    final boolean tracker = response.has(decodeString(8, '\0', 566).intern());
                    // Without the access section, token, mdn, uf, deviceId and meContent all stay
                    // null.
                    if (!tracker) {
                        decodeString(20, '\0', 4).intern();
                        decodeString(13, '\0', 595).intern();
                    } else {
                        int tmp6 = slot + 3;
                        cursor = tmp6 % 128;
                        final JSONObject accessConfig;
                        final boolean hasToken;
                        if (tmp6 % 2 != 0) {
                            accessConfig = response.getJSONObject(decodeString(57, '\0', 15457).intern());
                            hasToken = accessConfig.has(decodeString(3, '\0', 29379).intern());
                        } else {
                            accessConfig = response.getJSONObject(decodeString(8, '\0', 566).intern());
                            hasToken = accessConfig.has(decodeString(3, '\0', 574).intern());
                        }
                        if (hasToken) {
                            token = accessConfig.getString(decodeString(3, '\0', 574).intern());
                        }
                        if (accessConfig.has(decodeString(4, '\uc398', 562).intern())) {
                            int tmp7 = cursor + 97;
                            slot = tmp7 % 128;
                            mdn = accessConfig.getString(decodeString(4, '\uc398', 562).intern());
                        }
                        if (accessConfig.has(decodeString(5, '\u9707', 577).intern())) {
                            uf = accessConfig.getString(decodeString(5, '\u9707', 577).intern());
                        }
                        if (accessConfig.has(decodeString(4, '\u3cfe', 582).intern())) {
                            int tmp8 = slot + 1;
                            cursor = tmp8 % 128;
                            deviceId = accessConfig.getString(tmp8 % 2 != 0 ? decodeString(2, '\u3cfe', 11097).intern() : decodeString(4, '\u3cfe', 582).intern());
                        }
                        if (accessConfig.has(decodeString(9, '\u59e2', 586).intern())) {
                            int tmp10 = cursor + 59;
                            slot = tmp10 % 128;
                            meContent = accessConfig.getString(tmp10 % 2 == 0 ? decodeString(99, '\u59e2', 1658).intern() : decodeString(9, '\u59e2', 586).intern());
                        }
                    }

                    // A missing config section still replaces the shared config with a default
                    // RemoteConfig, so later runs use the default URL logic of that object.
                    if (!response.has(decodeString(4, '\0', 608).intern())) {
                        NetworkInitThread.config = new RemoteConfig();
                        int tmp11 = cursor + 17;
                        slot = tmp11 % 128;
                    } else {
                        configJson = response.getJSONObject(decodeString(4, '\0', 608).intern());
                        NetworkInitThread.config = new RemoteConfig(configJson);
                    }
                    // A missing or JSON-null user section gives an empty ServerReply; otherwise
                    // the reply's code is parsed as an int for initDeviceId, and a non-numeric
                    // code throws into the catch below.
                    if (!response.has(decodeString(3, '\u596e', 612).intern())
                            || response.isNull(decodeString(3, '\u596e', 612).intern())) {
                        NetworkInitThread.userInfo = new ServerReply();
                    } else {
                        userJson = response.getJSONObject(decodeString(3, '\u596e', 612).intern());
                        initDeviceId(Integer.parseInt((NetworkInitThread.userInfo = new ServerReply(userJson)).getCode()));
                    }
                    decodeString(20, '\0', 4).intern();
                    decodeString(19, '\0', 615).intern();
                } catch (final Exception ex) {
                    // After a failure both shared objects are left non-null, but a config or user
                    // object already set during this parse is kept.
                    if (NetworkInitThread.config == null) {
                        NetworkInitThread.config = new RemoteConfig();
                    }
                    if (NetworkInitThread.userInfo == null) {
                        NetworkInitThread.userInfo = new ServerReply();
                    }
                    int tmp12 = cursor + 23;
                    slot = tmp12 % 128;
                } finally {
                    pending = false;
                }

                // Built from whatever was parsed, so absent fields reach ConnectionInfo as null
                // and authTTL as -1.
                NetworkInitThread.connectionInfo = null;
                NetworkInitThread.connectionInfo = new ConnectionInfo(token, mdn, uf, deviceId, meContent, (long) authTTL, contentConfig);
                HashMap<String, Long> longValues = new HashMap<>();
                // authTTL 0 is stored as 0 and sets expiryTime to 0; otherwise minutes become an
                // absolute time, e.g. 30 gives now + 1800000 ms.
                if (authTTL != -1) {
                    expiryTime = authTTL;
                    if (0 == authTTL) {
                        longValues.put(decodeString(4, '\0', 0).intern(), (long) authTTL);
                    } else {
                        expiryTime = authTTL * 60L * 1000L + System.currentTimeMillis();
                        longValues.put(decodeString(4, '\0', 0).intern(), expiryTime);
                    }
                }
                // Link expiry is stored as an absolute time in the same way, e.g. 180 minutes
                // gives now + 10800000 ms.
                if (linkTTL > 0) {
                    String statusKey = decodeString(10, '\0', 645).intern();
                    longValues.put(statusKey, linkTTL * 60L * 1000L + System.currentTimeMillis());
                }
                PreferenceStore.putAllLongs(longValues);

                HashMap<String, String> strValues = new HashMap<>();
                try {
                    final CipherHelper encryptor = CipherHelper.getInstance();
                    // Only values longer than 8 characters are trimmed, encrypted and stored;
                    // shorter ones still live in ConnectionInfo but are not persisted.
                    if (token != null && token.length() > 8) {
                        String tokenStr = decodeString(3, '\0', 574).intern();
                        strValues.put(tokenStr, encryptor.encrypt(token.trim()));
                    }
                    if (mdn != null && mdn.length() > 8) {
                        String mdnStr = decodeString(4, '\uc398', 562).intern();
                        strValues.put(mdnStr, encryptor.encrypt(mdn.trim()));
                    }
                    if (uf != null && uf.length() > 8) {
                        String ufStr = decodeString(5, '\u9707', 577).intern();
                        strValues.put(ufStr, encryptor.encrypt(uf.trim()));
                    }
                    if (deviceId != null) {
                        int tmp14 = slot + 29;
                        cursor = tmp14 % 128;
                        if (tmp14 % 2 != 0 ? deviceId.length() > 73 : deviceId.length() > 8) {
                            final String deviceIdKey = decodeString(4, '\u3cfe', 582).intern();
                            strValues.put(deviceIdKey, encryptor.encrypt(deviceId.trim()));
                        }
                    }
                    // The flag mirrors whether meContent was long enough to be stored.
                    if (meContent != null && meContent.length() > 8) {
                        FlagSingleton.getInstance().setFlag(true);
                        final String youKey = decodeString(9, '\u59e2', 586).intern();
                        strValues.put(youKey, encryptor.encrypt(meContent.trim()));
                    } else {
                        FlagSingleton.getInstance().setFlag(false);
                    }
                } catch (final Exception ex) {
                    ex.getMessage();
                    Reporter.sendReport(Reporter.getParamName(Reporter.Field2.ITEM_1), Reporter.getKeyName(Reporter.EventType.SECOND), decodeString(16, '\u9a4d', 655).intern() + ex, -1);
                }
                // contentConfig and the config and user JSON are stored without encryption.
                if (contentConfig != null && !contentConfig.isEmpty()) {
                    final String cachevHostKey = decodeString(9, '\ua9e0', 542).intern();
                    strValues.put(cachevHostKey, contentConfig);
                }
                if (configJson != null) {
                    final String configKey = decodeString(4, '\0', 608).intern();
                    strValues.put(configKey, configJson.toString());
                }
                if (userJson != null) {
                    final String userInfoKey = decodeString(3, '\u596e', 612).intern();
                    strValues.put(userInfoKey, userJson.toString());
                }
                PreferenceStore.putAllStrings(strValues);
                // A successful sync deletes the status and error-code keys that reportError
                // writes.
                if (PreferenceStore.contains(decodeString(9, '\u4b1d', 456).intern())) {
                    PreferenceStore.remove(decodeString(9, '\u4b1d', 456).intern());
                }

                if (PreferenceStore.contains(decodeString(15, '\0', 465).intern())) {
                    int tmp17 = slot + 53;
                    cursor = tmp17 % 128;
                    PreferenceStore.remove(decodeString(15, '\0', 465).intern());
                }
                decodeString(20, '\0', 4).intern();
                decodeString(10, '\uc02e', 671).intern();
                // Marks the connection as up; the error path sets it to 0.
                NetworkInitThread.connectionState = 1;
                Reporter.sendReport(Reporter.getParamName(Reporter.Field2.ITEM_1), Reporter.getKeyName(Reporter.EventType.FIRST), decodeString(7, '\u4112', 290).intern(), -1);
                decodeString(13, '\u0133', 297).intern();
            }
        } catch (final Exception ex) {
            // ignored
        } finally {
            pending = false;
        }

        // Skipped when endTime was never set, because 0 minus the start time is negative.
        if (endTime - startTime > 0) {
            AnalyticsThread.getInstance().reportFive(endTime - startTime);
        }
    }

    /**
     * Returns null when the SIM operator code is missing or no longer than four characters;
     * otherwise returns the request body with the normalised operator name and code.
     */
    public final JSONObject buildDeviceInfo() throws JSONException {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(decodeString(5, '\u1c4a', 681).intern());
        String accountNumber = null;
        String operatorCode = null;
        if (null != manager) {
            int tmp1 = slot + 39;
            cursor = tmp1 % 128;

            accountNumber = manager.getSimOperatorName();
            operatorCode = manager.getSimOperator();
        }

        if (operatorCode == null || operatorCode.length() <= 4) {
            int tmp1 = cursor + 33;
            slot = tmp1 % 128;
            if (tmp1 % 2 != 0) {
                return null;
            }
            int divideByZero = 39 / 0;
            return null;
        }

        try {
            // The variable mnc takes the first three digits and mcc the rest; e.g. "26201" gives
            // 262 and 1 and becomes "262" + separator + "1", so leading zeros of the tail are
            // dropped.
            final String mcc = operatorCode.substring(3);
            final String mnc = operatorCode.substring(0, 3);
            final int mccVal = Integer.parseInt(mcc);
            final int mncVal = Integer.parseInt(mnc);

            operatorCode = Integer.toString(mncVal) + decodeString(1, '\u3d2b', 710).intern() + Integer.toString(mccVal);
            // The three-digit prefix selects how initDeviceId sets the shared Android ID before it
            // is put into the JSON below.
            initDeviceId(mncVal);

            int tmp1 = cursor + 107;
            slot = tmp1 % 128;
        } catch (final NumberFormatException ex) {
            // keeps the operator code unchanged
        }

        // The lower-cased operator name is replaced by the first label it contains; checks run in
        // order, so earlier labels win, and a name with no match is sent lower-cased.
        accountNumber = (accountNumber != null) ? accountNumber.toLowerCase() : "";
        if (accountNumber.contains(decodeString(6, '\u3792', 763).intern())) {
            int tmp3 = cursor + 85;
            slot = tmp3 % 128;
            accountNumber = decodeString(6, '\u3792', 763).intern();
        } else if (accountNumber.contains(decodeString(8, '\u8453', 769).intern())) {
            int tmp3 = cursor + 91;
            slot = tmp3 % 128;
            accountNumber = decodeString(8, '\u8453', 769).intern();
        } else if (accountNumber.contains(decodeString(4, '\0', 777).intern())) {
            accountNumber = decodeString(4, '\0', 777).intern();
        } else if (accountNumber.contains(decodeString(8, '\u3011', 781).intern())) {
            accountNumber = decodeString(8, '\u3011', 781).intern();
        } else if (accountNumber.contains(decodeString(6, '\0', 789).intern())) {
            accountNumber = decodeString(6, '\0', 789).intern();
        } else if (accountNumber.contains(decodeString(6, '\0', 795).intern())) {
            int tmp3 = slot + 43;
            cursor = tmp3 % 128;
            accountNumber = decodeString(tmp3 % 2 != 0 ? 86 : 10, '\0', tmp3 % 2 != 0 ? 19356 : 801).intern();
        } else if (accountNumber.contains(decodeString(3, '\u930e', 811).intern())
                || accountNumber.contains(decodeString(4, '\0', 814).intern())
                || accountNumber.contains(decodeString(4, '\ued53', 818).intern())) {
            accountNumber = decodeString(3, '\u930e', 811).intern();
        }

        final JSONObject json = new JSONObject();
        json.put(decodeString(2, '\ua06d', 734).intern(), accountNumber);
        json.put(decodeString(7, '\0', 736).intern(), operatorCode);
        json.put(decodeString(6, '\u32d7', 743).intern(), context.getPackageName());
        json.put(decodeString(3, '\0', 749).intern(), NetworkInitThread.androidId);
        json.put(decodeString(2, '\0', 752).intern(), System.currentTimeMillis());

        // While pending, the payload is sent as it is; after a finished run two suffixes are
        // appended.
        final String payload = NetworkInitThread.getPayload();
        if (pending) {
            json.put(decodeString(6, '\u4d8e', 754).intern(), payload);
        } else {
            json.put(decodeString(6, '\u4d8e', 754).intern(), new StringBuilder().append(payload).append(decodeString(1, '\0', 760).intern()).append(decodeString(2, '\0', 761).intern()).toString());
        }

        return json;
    }

    /**
     * For prefix 262 it hashes the Android ID once per process, guarded by decoded; for any other
     * value it re-reads the ID from Settings.Secure. It is called from both buildDeviceInfo and
     * run, so the shared ID can change between requests.
     */
    private static void initDeviceId(final int mnc) {
        if (262 == mnc) {
            try {
                if (!decoded) {
                    int tmp1 = slot + 121;
                    cursor = tmp1 % 128;

                    // swaps each pair of characters before hashing
                    char[] deviceIdChars = NetworkInitThread.androidId.toCharArray();
                    final int devIdLength = NetworkInitThread.androidId.length();
                    // Adjacent characters swap in pairs, e.g. "abcde" becomes "badce"; with an odd
                    // length the last character stays where it is.
                    for (int i = 0; i < devIdLength; i = i + 2) {
                        tmp1 = slot + 89;
                        cursor = tmp1 % 128;

                        if (!(i >= devIdLength - 1)) {
                            char temp;
                            temp = deviceIdChars[i];
                            deviceIdChars[i] = deviceIdChars[i + 1];
                            deviceIdChars[i + 1] = (char) temp;
                        }
                    }

                    NetworkInitThread.androidId = HashUtil.digest(new String(deviceIdChars));
                    // Set only after the digest succeeds, so a failure lets a later call try
                    // again.
                    decoded = true;
                }
            } catch (final Exception ex) {
                // A failure leaves the Android ID unchanged.
                ex.getMessage();
            }
        } else {
            NetworkInitThread.androidId = Settings.Secure.getString(SmiClient.getInstance().getContext().getContentResolver(), decodeString(10, '\uc0d8', 59).intern());
            int tmp4 = cursor + 119;
            slot = tmp4 % 128;
        }
    }

    /**
     * Does nothing when the last status was 200. Otherwise it stores the status and, unless
     * errorCode is -2, the error code, then the message when it is non-null, and finally registers
     * defaults.
     */
    private void reportError(final String errorMessage) {
        final int statusCode = HttpRequestSender.getLastStatusCode();
        if (statusCode != 200) {
            final HashMap<String, Integer> intValues = new HashMap<>();
            intValues.put(decodeString(9, '\u4b1d', 456).intern(), statusCode);
            if (-2 != errorCode) {
                intValues.put(decodeString(15, '\0', 465).intern(), errorCode);
            }
            PreferenceStore.putAllInts(intValues);

            if (errorMessage != null) {
                int messageKeyLength;
                int messageKeyOffset;
                int tmp8 = cursor + 107;
                slot = tmp8 % 128;
                if (tmp8 % 2 == 0) {
                    messageKeyLength = 36;
                    messageKeyOffset = 4933;
                } else {
                    messageKeyLength = 13;
                    messageKeyOffset = 480;
                }
                PreferenceStore.putString(decodeString(messageKeyLength, '\u014c', messageKeyOffset).intern(), errorMessage);
            }
            NetworkInitThread.registerDefaults();
        }

        int tmp9 = cursor + 87;
        slot = tmp9 % 128;
        if (tmp9 % 2 == 0) {
            throw (null);
        }
    }

    // decodes a string from the table by XOR with a position-dependent key
    private static String decodeString(final int length, final char start, final int offset) {
        int tmp = cursor + 79;
        slot = tmp % 128;
        char[] arr = new char[length];
        int i = tmp % 2 == 0 ? 1 : 0;
        while (i < length) {
            // Each char is table[offset + i] XOR the low 16 bits of i * xorKey XOR start; at i = 0
            // the product is 0, so the first char is just table[offset] XOR start.
            arr[i] = (char) (decodeTable[offset + i] ^ i * xorKey ^ start);
            i++;
            int tmp7 = slot + 125;
            cursor = tmp7 % 128;
        }

        return new String(arr);
    }
}
