package com.lordatra.smi.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.log.ReportScheduler;
import com.lordatra.smi.status.StatusText;
import java.io.Serializable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields are static, so every instance that parses a response overwrites the same shared
 * settings. Only the result fields below are per instance.
 */
public class SyncTask implements Serializable, Runnable {
    private static String serverUrl;
    public static ScheduledExecutorService scheduler;
    private static String clientAddress;
    private static int concurrency;
    private static int priority;
    private static boolean cachingEnabled;
    private static int maxRetries;
    public static boolean debugEnabled;
    private static boolean batchEnabled;
    private static int batchSize;
    private static int batchSize2;
    private static int fallbackCode;
    private static int connectTimeout;
    private static int errorCount;
    private static int attemptCount;
    public static String deviceId;
    private static String appId;
    private static String deviceId2;
    private static String apiKey;
    private static String appVersion;
    private static String authToken;
    private static StatusText client2;
    private static boolean cacheEnabled;
    private static boolean defaultEnabled;
    private static boolean connected;
    private static boolean active2;
    private static boolean activeFlag;
    private static boolean cellInfoEnabled;
    private static long lastSentTime;
    public static NetworkMonitor client;
    private static int configValue;
    private static int longDelayMinutes;
    public static final String logTag;
    private static String carrierType;
    private static long lastReceivedTime;
    private static AtomicLong bytesSent;
    private static long elapsedMillis;
    public static ScheduledFuture scheduledTask;
    private static String apiKey3;
    private static String connectionInfo;
    private static String[] keyTable;
    // counters stepped on many paths; their parity picks which key is read
    private static int opIndex;
    private static int opCounter;

    private String accessPointName = "";
    private String clientId = "";
    private boolean hasHost = false;
    private int resultCode = 0;
    private int resultType;
    private ApiClient cacheClient;
    private int resultCode2;
    private String apiKey4;
    private String authToken2;
    private String callbackUrl;
    private String carrierName;
    private String imei;
    private String brand;
    private boolean enabledFlag;
    private long expiryTime;
    private long createdTime;
    private boolean forceFlag;


    /**
     * Reads one server response into mostly static settings. The settings object and its two
     * string keys read first are required, and org.json throws if any is missing. Every other key
     * is optional, and an absent key leaves its field as it was.
     */
    private void parseResponse(JSONObject response) throws Exception {
        JSONObject settings = response.getJSONObject(decodeChars(4, 2255, '\0').intern());
        clientAddress = settings.getString(decodeChars(12, 2259, '\uf52f').intern());
        serverUrl = settings.getString(decodeChars(6, 2271, '\0').intern());
        if ((settings.has(decodeChars(9, 2277, '\u9071').intern()) ? 19 : 38) == 19) {
            int step = opCounter + 35;
            opIndex = step % 128;
            int parity = step % 2;
            this.createdTime = settings.getLong(decodeChars(9, 2277, '\u9071').intern());
        }
        if (settings.has(decodeChars(9, 2286, '\0').intern())) {
            int step = opIndex + 79;
            opCounter = step % 128;
            cacheClient = ApiClient.fromCode(settings.getInt((step % 2 == 0 ? decodeChars(69, 30425, '\0') : decodeChars(9, 2286, '\0')).intern()));
        }
        // This runs after the same key is read from settings, so a top-level value wins over the
        // nested one.
        if (response.has(decodeChars(9, 2277, '\u9071').intern())) {
            this.createdTime = response.getLong(decodeChars(9, 2277, '\u9071').intern());
            int step = opCounter + 69;
            opIndex = step % 128;
            int parity = step % 2;
        }
        // adjust time differences
        if (response.has(decodeChars(11, 1911, '\u1b6e').intern())) {
            elapsedMillis = response.getLong(decodeChars(11, 1911, '\u1b6e').intern());
        } else if (settings.has(decodeChars(10, 2324, '\0').intern())) {
            expiryTime = settings.getLong(decodeChars(10, 2324, '\0').intern());
            // For example, a local time of 1,000,000 and a server value of 940,000 give an offset
            // of 60,000 ms.
            elapsedMillis = System.currentTimeMillis() - expiryTime;
        }

        if (settings.has(decodeChars(16, 2352, '\0').intern())) {
            enabledFlag = settings.getBoolean(decodeChars(16, 2352, '\0').intern());
        }
        if ((settings.has(decodeChars(6, 2368, '\0').intern()) ? 49 : 22) != 22) {
            int step = opIndex + 45;
            opCounter = step % 128;
            resultCode2 = settings.getInt((step % 2 == 0 ? decodeChars(49, 1480, '\0') : decodeChars(6, 2368, '\0')).intern());
        }
        if (settings.has(decodeChars(8, 2374, '\u445a').intern())) {
            apiKey4 = settings.getString(decodeChars(8, 2374, '\u445a').intern());
        }
        if (settings.has(decodeChars(7, 2382, '\uc6f6').intern())) {
            int step = opIndex + 17;
            opCounter = step % 128;
            int parity = step % 2;
            apiKey = settings.getString(decodeChars(7, 2382, '\uc6f6').intern()).trim();
        }
        if (settings.has(decodeChars(10, 2389, '\0').intern()))
            appVersion = settings.getString(decodeChars(10, 2389, '\0').intern()).trim();
        if (settings.has(decodeChars(10, 2399, '\ud7f6').intern())) {
            // The difference is taken against expiryTime, which is only refreshed when that
            // settings key was present. For example, server values 1500 and 1000 store the current
            // time plus 500.
            long diff = settings.getLong(decodeChars(10, 2399, '\ud7f6').intern()) - expiryTime;
            bytesSent.set(System.currentTimeMillis() + diff);
        }
        if (settings.has(decodeChars(14, 2409, '\0').intern())) {
            authToken2 = settings.getString(decodeChars(14, 2409, '\0').intern());
        }
        if (settings.has(decodeChars(15, 2423, '\0').intern())) {
            callbackUrl = settings.getString(decodeChars(15, 2423, '\0').intern());
        }
        if ((settings.has(decodeChars(13, 2438, '\0').intern()) ? 53 : 17) != 17)
            imei = settings.getString(decodeChars(13, 2438, '\0').intern());
        if (settings.has(decodeChars(9, 2451, '\0').intern())) {
            carrierName = settings.getString(decodeChars(9, 2451, '\0').intern());
        }
        if (settings.has(decodeChars(7, 2460, '\u380f').intern())) {
            brand = settings.getString(decodeChars(7, 2460, '\u380f').intern());
        }

        // This must run before the state block below, because that block may overwrite
        // carrierType, which applySettings also sets.
        if (settings.has(decodeChars(4, 1982, '\u0e9d').intern())) {
            int step = opCounter + 93;
            opIndex = step % 128;
            JSONObject jObj = settings.getJSONObject((step % 2 != 0 ? decodeChars(5, 13124, '\u0e9d') : decodeChars(4, 1982, '\u0e9d')).intern());
            applySettings(jObj);
        }

        if ((settings.has(decodeChars(13, 2467, '\u65c8').intern()) ? 0 : 1) != 1) {
            JSONObject state = settings.getJSONObject(decodeChars(13, 2467, '\u65c8').intern());
            // State values arrive as numeric strings, may be in exponent form, and are truncated
            // to long. Text that is not a number throws NumberFormatException.
            if ((state.has(decodeChars(16, 2480, '\ua886').intern()) ? 39 : 10) != 10)
                lastReceivedTime = (long) Double.parseDouble(state.getString(decodeChars(16, 2480, '\ua886').intern()));
            if (state.has(decodeChars(17, 2496, '\u9114').intern()))
                lastSentTime = (long) Double.parseDouble(state.getString(decodeChars(17, 2496, '\u9114').intern()));
            long lastUpdate = 0;

            if (state.has(decodeChars(16, 2513, '\u636a').intern())) {
                int step = opCounter + 45;
                opIndex = step % 128;
                lastUpdate = (long) Double.parseDouble(state.getString((step % 2 != 0 ? decodeChars(32, 4100, '\u636a') : decodeChars(16, 2513, '\u636a')).intern()));
            }
            if (state.has(decodeChars(11, 2529, '\u18b4').intern()))
                carrierType = state.getString(decodeChars(11, 2529, '\u18b4').intern());
            // lastUpdate stays 0 when the state has no such key, so any positive lastSentTime then
            // counts as newer. For example, lastSentTime 5000 with the key absent resets
            // lastSentTime to 0 and sets active2.
            if (lastUpdate < lastSentTime) {
                lastSentTime = lastUpdate;
                active2 = true;
            } else {
                active2 = false;
            }

        }
        JSONObject text2;
        if ((settings.has(decodeChars(10, 2540, '\u9587').intern()) ? 55 : 93) == 55) {
            int step = opIndex + 33;
            opCounter = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 0) {
                text2 = settings.getJSONObject(decodeChars(10, 2540, '\u9587').intern());
            } else {
                text2 = settings.getJSONObject(decodeChars(20, 25675, '\u9587').intern());
            }
            if (text2 != null) {
                parseConfig(text2);
                if (client2 == null) {
                    client2 = new StatusText();
                }
                // parseConfig must have filled keyTable with at least nine entries before this
                // call. client2 is created once and reused across responses.
                StatusText.setTexts(
                        keyTable[0],
                        keyTable[1],
                        keyTable[2],
                        keyTable[3],
                        keyTable[4],
                        keyTable[5],
                        keyTable[6],
                        keyTable[7],
                        keyTable[8]);
                int nextStep = opIndex + 79;
                opCounter = nextStep % 128;
                int parity = nextStep % 2;
            }
        }

        // Defaults to 2. It becomes 6, with code 100006, when isValidState holds.
        resultType = 2;
        if (isValidState()) {
            resultType = 6;
            resultCode = 100006;
        }
        if (resultType == 2 || resultType == 6) {
            // configValue is whatever applySettings last set. If the settings key above was
            // absent, the previous value decides which session key is used.
            if ((ConnectionAcceptor.DEFAULT.code == configValue ? 80 : 11) != 80) {
                connectionInfo = hashSessionKey();
            } else {
                connectionInfo = resolveSessionKey();
            }

            SendScheduler.enqueue(clientId, appId, clientAddress, accessPointName, bytesSent.get(), serverUrl, apiKey4, resultCode2, brand, resultType);
        }
    }


    /**
     * Applies the nested options object. Unlike parseResponse, many keys here reset to a default
     * when absent instead of keeping the old value.
     */
    private void applySettings(JSONObject jObj) throws Exception {
        int step = opCounter + 97;
        opIndex = step % 128;
        int parity = step % 2;
        if (jObj.has(decodeChars(22, 2619, '\u58ae').intern()))
            debugEnabled = jObj.getBoolean(decodeChars(22, 2619, '\u58ae').intern());
        // Stays true when the key is absent, and then NetworkInitThread.setActive is not called.
        boolean reportingStatus;
        if ((jObj.has(decodeChars(11, 2641, '\0').intern()) ? 0 : 1) != 0)
            reportingStatus = true;
        else {
            reportingStatus = jObj.getBoolean(decodeChars(11, 2641, '\0').intern());
            NetworkInitThread.setActive(reportingStatus);
        }
        if (jObj.has(decodeChars(20, 208, '\0').intern())) {
            cacheEnabled = jObj.getBoolean(decodeChars(20, 208, '\0').intern());
        }
        // Absent means false, not the previous value.
        if ((jObj.has(decodeChars(19, 2652, '\u3fc9').intern()) ? 12 : 97) != 97) {
            hasHost = jObj.getBoolean(decodeChars(19, 2652, '\u3fc9').intern());
        } else
            hasHost = false;
        boolean batchProcessingStatus = false;
        if (jObj.has(decodeChars(19, 2671, '\u3bb6').intern())) {
            int nextStep = opIndex + 29;
            opCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            batchProcessingStatus = jObj.getBoolean(decodeChars(19, 2671, '\u3bb6').intern());
            ReportSender.getInstance().setBatchProcessing(batchProcessingStatus);
        }

        // While batch processing is on, the scheduling flag and period are not pushed, so the
        // sender keeps its earlier values.
        if (!batchProcessingStatus) {
            boolean batchScheduling = false;
            if (jObj.has(decodeChars(19, 2690, '\u9d36').intern())) {
                batchScheduling = jObj.getBoolean(decodeChars(19, 2690, '\u9d36').intern());

            }
            ReportSender.getInstance().setBatchScheduling(batchScheduling);

            // 60 is used when the period key is absent.
            int batchPeriod = 60;
            if (jObj.has(decodeChars(16, 2709, '\uf081').intern())) {
                batchPeriod = jObj.getInt(decodeChars(16, 2709, '\uf081').intern());
            }
            ReportSender.getInstance().setBatchPeriod(batchPeriod);
        }

        if (jObj.has(decodeChars(4, 2725, '\0').intern()))
            concurrency = jObj.getInt(decodeChars(4, 2725, '\0').intern());
        else
            concurrency = 10;
        if (jObj.has(decodeChars(5, 2729, '\0').intern()))
            priority = jObj.getInt(decodeChars(5, 2729, '\0').intern());
        else
            priority = 2;
        if (jObj.has(decodeChars(8, 2734, '\u62cb').intern())) {
            final JSONArray appsResolved = jObj.getJSONArray(decodeChars(8, 2734, '\u62cb').intern());
            // Each array is processed on its own new thread while parsing continues. Nothing here
            // waits for them or orders them against later steps.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processApps(appsResolved);
                }
            }).start();
        }
        if (jObj.has(decodeChars(8, 2742, '\u00b0').intern())) {
            final JSONArray networksResolved = jObj.getJSONArray(decodeChars(8, 2742, '\u00b0').intern());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processNetworks(networksResolved);
                }
            }).start();
        }
        // Only a positive value enables caching. When caching is disabled, maxRetries keeps its
        // previous value.
        if ((jObj.has(decodeChars(16, 2750, '\0').intern()) ? 39 : 76) != 39)
            cachingEnabled = false;
        else {
            int maxRetries2 = jObj.getInt(decodeChars(16, 2750, '\0').intern());
            if ((maxRetries2 > 0 ? 94 : 59) != 94)
                cachingEnabled = false;
            else {
                int nextStep = opIndex + 71;
                opCounter = nextStep % 128;
                int nextParity = nextStep % 2;
                maxRetries = maxRetries2;
                cachingEnabled = true;
            }
        }
        // The stored value is read with a default of 720. If nothing is stored, the clock is
        // rescheduled, and it may be rescheduled again just below if the server value differs.
        if (PreferenceStore.contains(decodeChars(12, 2810, '\ub407').intern())) {
            batchSize2 = PreferenceStore.getInt(decodeChars(12, 2810, '\ub407').intern(), 720);
        } else {
            Analytics2.getInstance().getClock().reschedule();
        }
        // The clock is rescheduled only when the effective value changes. An absent key resets the
        // value to 720.
        if (jObj.has(decodeChars(12, 2822, '\0').intern())) {
            int nextStep = opCounter + 35;
            opIndex = nextStep % 128;
            int nextParity = nextStep % 2;
            int newBatchSize = jObj.getInt(decodeChars(12, 2822, '\0').intern());
            if (batchSize2 != newBatchSize) {
                batchSize2 = newBatchSize;
                Analytics2.getInstance().getClock().reschedule();
            }
        } else if ((batchSize2 != 720 ? 48 : 45) != 45) {
            int nextStep = opCounter + 125;
            opIndex = nextStep % 128;
            int nextParity = nextStep % 2;
            batchSize2 = 720;
            Analytics2.getInstance().getClock().reschedule();
        }
        // This depends on cachingEnabled, so it has to come after the block that sets it.
        if (cachingEnabled) {
            ReportScheduler.startPeriodicTask(SmiClient.getInstance().getContext());
        } else {
            ReportScheduler.stopPeriodicTask();
        }
        // An absent key leaves batchEnabled and batchSize unchanged. A value of zero or below
        // disables batching but keeps the old size.
        if (jObj.has(decodeChars(16, 2868, '\u2155').intern())) {
            int batchSize1 = jObj.getInt(decodeChars(16, 2868, '\u2155').intern());
            if (batchSize1 > 0) {
                batchSize = batchSize1;
                batchEnabled = true;
            } else
                batchEnabled = false;
        }
        // Values of zero or below are ignored, and the previous code and timeout stay.
        if (jObj.has(decodeChars(19, 2926, '\0').intern())) {
            int fallback = jObj.getInt(decodeChars(19, 2926, '\0').intern());
            if (fallback > 0)
                fallbackCode = fallback;
        }
        if (jObj.has(decodeChars(20, 2945, '\u665f').intern())) {
            int timeout = jObj.getInt(decodeChars(20, 2945, '\u665f').intern());
            if (timeout > 0)
                connectTimeout = timeout;
        }

        if (jObj.has(decodeChars(11, 2529, '\u18b4').intern())) {
            int nextStep = opIndex + 109;
            opCounter = nextStep % 128;
            carrierType = jObj.getString((nextStep % 2 == 0 ? decodeChars(55, 8439, '\u18b4') : decodeChars(11, 2529, '\u18b4')).intern());
        } else {
            carrierType = decodeChars(5, 0, '\0').intern();
        }
        if (jObj.has(decodeChars(20, 250, '\0').intern())) {
            client = NetworkMonitor.fromName(jObj.getString(decodeChars(20, 250, '\0').intern()));
        } else {
            client = NetworkMonitor.DEFAULT;
        }
        // A key that is present but null is treated as absent, so defaultEnabled becomes true.
        if ((jObj.has(decodeChars(22, 228, '\u2825').intern()) && !jObj.isNull(decodeChars(22, 228, '\u2825').intern())))
            defaultEnabled = jObj.getBoolean(decodeChars(22, 228, '\u2825').intern());
        else
            defaultEnabled = true;
        if (jObj.has(decodeChars(15, 2965, '\uf220').intern())) {
            int nextStep = opCounter + 103;
            opIndex = nextStep % 128;
            int nextParity = nextStep % 2;
            if ((!jObj.isNull(decodeChars(15, 2965, '\uf220').intern())))
                forceFlag = jObj.getBoolean(decodeChars(15, 2965, '\uf220').intern());
            else
                forceFlag = false;
        } else {
            forceFlag = false;
        }
        // A key that is absent or null gives 24 * 60 = 1440 minutes.
        if (jObj.has(decodeChars(18, 2980, '\ua298').intern())) {
            int nextStep = opIndex + 125;
            opCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            if ((!jObj.isNull(decodeChars(18, 2980, '\ua298').intern())))
                longDelayMinutes = jObj.getInt(decodeChars(18, 2980, '\ua298').intern());
            else
                longDelayMinutes = 24 * 60;
        } else {
            longDelayMinutes = 24 * 60;
        }

        // Defaults are 60 here and 3 below when the key is absent or null.
        if ((jObj.has(decodeChars(16, 2998, '\u7538').intern()) && !jObj.isNull(decodeChars(16, 2998, '\u7538').intern())))
            errorCount = jObj.getInt(decodeChars(16, 2998, '\u7538').intern());
        else
            errorCount = 60;
        if (jObj.has(decodeChars(14, 3014, '\0').intern()) && !jObj.isNull(decodeChars(14, 3014, '\0').intern()))
            attemptCount = jObj.getInt(decodeChars(14, 3014, '\0').intern());
        else {
            attemptCount = 3;
        }
        // reportingStatus is true here unless the server sent false.
        if (activeFlag) {
            int nextStep = opCounter + 63;
            opIndex = nextStep % 128;
            if (nextStep % 2 != 0) {
                boolean sessionValid = NetworkInitThread.isSessionValid();
                // deliberately faults on this branch
                int trap = 5 / 0;
                if ((sessionValid ? 38 : 10) != 10) {
                    reportStatus(reportingStatus, NetworkInitThread.isEnabled());
                }
            } else if (NetworkInitThread.isSessionValid()) {
                reportStatus(reportingStatus, NetworkInitThread.isEnabled());
            }
        }
        if (jObj.has(decodeChars(7, 3028, '\0').intern()))
            authToken = jObj.getString(decodeChars(7, 3028, '\0').intern());
        else
            authToken = "";
        // && binds tighter than ||. The stored id is cleared when the key is absent, or when it is
        // non-empty and this is not the default profile. Otherwise the value from the JSON
        // replaces it. deviceId2 must already be non-null here.
        if (!deviceId2.isEmpty() && !isDefaultProfile() || !jObj.has(decodeChars(13, 3035, '\0').intern()))
            deviceId2 = "";
        else
            deviceId2 = jObj.getString(decodeChars(13, 3035, '\0').intern());
        if ((jObj.has(decodeChars(14, 3048, '\ube1b').intern()) ? 1 : 0) != 0)
            configValue = jObj.getInt(decodeChars(14, 3048, '\ube1b').intern());
        else
            configValue = ConnectionAcceptor.DEFAULT.code;
        if (jObj.has(decodeChars(10, 3062, '\u4134').intern()))
            cellInfoEnabled = jObj.getBoolean(decodeChars(10, 3062, '\u4134').intern());
        else
            cellInfoEnabled = false;
        if (jObj.has(decodeChars(3, 3072, '\0').intern())) {
            apiKey3 = jObj.getString(decodeChars(3, 3072, '\0').intern());
        } else
            apiKey3 = "";
        if (jObj.has(decodeChars(4, 3075, '\0').intern())) {
            int expiresIn = jObj.getInt(decodeChars(4, 3075, '\0').intern());
            // The product is computed in int before widening, so values above 35791 minutes wrap.
            // For example, 30 minutes adds 1,800,000 ms to the current time plus the offset.
            long expiry = System.currentTimeMillis() + elapsedMillis + expiresIn * 60 * 1000;
            PreferenceStore.putLong(decodeChars(10, 345, '\u21db').intern(), expiry);
        }
        if ((jObj.has(decodeChars(6, 3079, '\u1b39').intern()) ? 30 : 3) != 3) {
            int expiresIn = jObj.getInt(decodeChars(6, 3079, '\u1b39').intern());
            long expiry = System.currentTimeMillis() + elapsedMillis + expiresIn * 60 * 1000;
            PreferenceStore.putLong(decodeChars(13, 3085, '\u8c4f').intern(), expiry);
        }
        // An absent key removes the stored preference, so values from an earlier response do not
        // linger.
        if (jObj.has(decodeChars(13, 3098, '\0').intern())) {
            int nextStep = opIndex + 11;
            opCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            boolean flag = jObj.getBoolean(decodeChars(13, 3098, '\0').intern());
            PreferenceStore.putBoolean(decodeChars(19, 3111, '\uc374').intern(), flag);
        } else {
            PreferenceStore.remove(decodeChars(19, 3111, '\uc374').intern());
        }
        if (jObj.has(decodeChars(14, 3130, '\ua485').intern())) {
            String value = jObj.getString(decodeChars(14, 3130, '\ua485').intern());
            PreferenceStore.putString(decodeChars(20, 3144, '\ufad3').intern(), value);
        } else {
            PreferenceStore.remove(decodeChars(20, 3144, '\ufad3').intern());
        }
        if ((jObj.has(decodeChars(16, 3164, '\0').intern()) ? 0 : 1) != 1) {
            String value = jObj.getString(decodeChars(16, 3164, '\0').intern());
            PreferenceStore.putString(decodeChars(22, 3180, '\0').intern(), value);
        } else {
            PreferenceStore.remove(decodeChars(22, 3180, '\0').intern());
        }
        publishConfiguration();
    }

    /**
     * Reports Wi-Fi connectivity only, not mobile data. It also stores the result in the static
     * connected field as a side effect.
     */
    private static boolean isNetworkConnected(Context context) throws Exception {
        int step = opIndex + 63;
        opCounter = step % 128;
        ConnectivityManager cm;
        if ((step % 2 == 0 ? 86 : 32) != 86)
            cm = (ConnectivityManager) context.getSystemService(decodeChars(12, 811, '\0').intern());
        else {
            cm = (ConnectivityManager) context.getSystemService(decodeChars(114, 13742, '\0').intern());
        }
        // This throws when the connectivity service is unavailable instead of returning false.
        if (cm == null)
            throw new Exception(decodeChars(34, 823, '\u84d8').intern());
        NetworkInfo networkStatus = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = connected = networkStatus.isConnected();
        int nextStep = opIndex + 3;
        opCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            // deliberately faults on this branch
            int trap = 27 / 0;
        }
        return wifiConnected;
    }
}
