package com.lordatra.smi.sync;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiController;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.status.EventDispatcher;
import com.lordatra.smi.status.StatusText;
import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.config.CipherHelper;
import com.lordatra.smi.config.ConnectionInfo;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RemoteConfig;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.net.ConnectionServer;
import android.webkit.WebView;
import java.io.Serializable;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Nearly all state lives in static fields shared by the whole process. Instances mainly carry a
 * result type and code that get wrapped in an SmiResult.
 */
public class SyncTask implements Serializable, Runnable {
    /**
     * This and lastSentMillis are absolute wall-clock times in milliseconds, set together by
     * scheduleDeadlines.
     */
    private static long lastRunMillis;
    private static long lastSentMillis;
    // Counters that drive the guarded branches below, together with guardCounter.
    private static int guardState;
    private static String[] keyTable;
    public static final String logTag;
    public static ScheduledFuture scheduledTask;
    private static ConnectionServer activeSession;
    private static NetworkInitThread connectionThread;
    private static int configValue;
    private static boolean cacheEnabled;
    private static boolean defaultEnabled;
    private static boolean disabled;
    private static String deviceId2;
    private static String authToken;
    private static String apiKey3;
    public static ScheduledExecutorService scheduler;
    private static String connectionInfo;
    private static boolean active;
    public static boolean enabled;
    private static boolean retryScheduled;
    private static String serverUrl;
    private static AtomicLong bytesSent;
    private static StatusText client2;
    private static long lastSentTime;
    private static long lastReceivedTime;
    private static SyncTask instance;
    private static String cachedValue;
    private static long elapsedMillis;
    public static String deviceId;
    private static int batchSize;
    private static int fallbackCode;
    private static int batchSize2;
    private static int attemptCount;
    private static int concurrency;
    private static int priority;
    public static NetworkMonitor client;
    private static final Set<String> allowedKeys;
    private static final Set<String> allowList;
    private static int errorCount;
    private static String pendingKey;
    private static int longDelayMinutes;
    private static int guardCounter;

    /**
     * Read through getLastException, which takes the instance explicitly.
     */
    private Exception lastException;
    /**
     * New instances start with no acknowledgement, an empty appId2 and resultCode 0. The static
     * builders overwrite resultType and resultCode before wrapping.
     */
    private boolean ackReceived = false;
    private String appId2 = "";
    private int resultCode = 0;
    private final String appId;
    private String appId3;
    private String brand;
    private int resultType;
    private ApiClient cacheClient;
    private int resultCode2;
    private final String appVersion2;
    private final int heartbeatInterval;
    private String imei;
    private final int errorCode;
    private String carrierName;
    private String apiKey2;
    private String authToken2;
    private String apiKey4;
    private String callbackUrl;
    private long createdTime;

    public static WebView keepWebView(WebView webView) {
        // Each call advances the counters. The parity of the sum picks the path. With guardCounter
        // 0, next is 93, which is odd, so this call throws.
        int next = guardCounter + 93;
        guardState = next % 128;
        if (next % 2 != 0) {
            // throw null raises a NullPointerException at this point.
            throw null;
        }
        guardCounter = (guardState + 97) % 128;
        return webView;
    }

    private static String loadStoredValue() {
        int next = guardCounter + 103;
        guardState = next % 128;
        String keyToDecrypt = "";
        String encoded;
        CipherHelper cipherHelper;
        if (next % 2 != 0) {
            encoded = PreferenceStore.getString(decodeChars(53, 5295, '\ud2c9').intern(), null);
            cipherHelper = CipherHelper.getInstance();
        } else {
            encoded = PreferenceStore.getString(decodeChars(6, 1702, '\ud2c9').intern(), null);
            cipherHelper = CipherHelper.getInstance();
        }
        // A missing stored value gives an empty string, never null.
        if (null == encoded) {
            next = guardCounter + 65;
            guardState = next % 128;
            return keyToDecrypt;
        }
        next = guardState + 63;
        guardCounter = next % 128;
        try {
            // A failed decrypt is swallowed, and the caller then gets the empty string.
            keyToDecrypt = cipherHelper.decrypt(encoded);
        } catch ( Exception e) {
            // ignore
        }
        next = guardCounter + 65;
        guardState = next % 128;
        return keyToDecrypt;
    }

    private static void dispatchKeyed() {
        if ( null == client2 ) {
            client2 = new StatusText();
        }
        // The table is built once and reused. StatusText.setTexts takes exactly nine entries,
        // which matches the table size.
        if( null == keyTable) {
            int next = guardState + 39;
            guardCounter = next % 128;
            keyTable = buildKeyTable();
        }
        String[] table = keyTable;
        StatusText.setTexts(table[0], table[1], table[2], table[3], table[4], table[5], table[6], table[7], table[8]);
        int next = guardCounter + 73;
        guardState = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    private static String[] buildKeyTable() {
        int next = guardState + 91;
        guardCounter = next % 128;
        String[] table = new String[]{"", "", "", "", "", "", "", "", ""};
        table[0] = decodeChars(56, 4998, '\0').intern();
        table[1] = decodeChars(93, 5054, '\0').intern();
        table[2] = decodeChars(104, 5147, '\0').intern();
        table[3] = decodeChars(105, 5251, '\0').intern();
        table[4] = decodeChars(106, 5356, '\u361a').intern();
        table[5] = decodeChars(93, 5054, '\0').intern();
        table[6] = decodeChars(102, 5462, '\ue948').intern();
        table[7] = decodeChars(93, 5054, '\0').intern();
        table[8] = decodeChars(85, 5564, '\uaa88').intern();
        next = guardCounter + 17;
        guardState = next % 128;
        return table;
    }

    public static int getAttemptCount() {
        int next = guardState + 45;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return batchSize2;
    }

    /**
     * Returns true only when both keys are stored and the stored time is still in the future. A
     * missing time reads as -1, which is always in the past.
     */
    public static boolean isThrottled() {
        int next = guardCounter + 57;
        guardState = next % 128;
        if (PreferenceStore.contains(decodeChars(21, 425, '\uea97').intern())) {
            long throttleUntil = PreferenceStore.getLong(decodeChars(21, 425, '\uea97').intern(), -1L);
            if (PreferenceStore.contains(decodeChars(17, 355, '\0').intern())) {
                if (throttleUntil > System.currentTimeMillis()) {
                    guardCounter = (guardState + 83) % 128;
                    return true;
                }
                // The second key is present but the time has passed, so pendingKey is set and the
                // method falls through to false.
                pendingKey = decodeChars(2, 41, '\uad95').intern();
            }
        }
        return false;
    }

    public static String getCachedValue() {
        String value = apiKey3;
        guardCounter = (guardState + 105) % 128;
        return value;
    }

    public static int getBaseWindow() {
        int next = guardCounter + 79;
        guardState = next % 128;
        // Gives attemptCount plus 3 on an odd sum and plus 2 on an even one. With attemptCount 1
        // and guardCounter 0, next is 79, so the result is 4.
        return next % 2 != 0 ? attemptCount + 3 : attemptCount + 2;
    }

    public static boolean isSdkActive() throws Exception {
        int next = guardState + 103;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            isNetworkConnected(SmiClient.getInstance().getContext());
            throw null;
        }
        boolean connected = isNetworkConnected(SmiClient.getInstance().getContext());
        next = guardState + 63;
        guardCounter = next % 128;
        return connected;
    }

    public static String getSessionId() {
        int base = guardState;
        int next = base + 31;
        guardCounter = next % 128;
        String value = connectionInfo;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        guardCounter = (base + 75) % 128;
        return value;
    }

    public static String getDeviceId() {
        int next = guardCounter + 111;
        guardState = next % 128;
        String value = deviceId2;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        next = guardState + 17;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    public static int getStatusCode2() {
        int base = guardState;
        int value = concurrency;
        int next = base + 119;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return value;
    }

    /**
     * Returns the errorCount-based deadline while the client is enabled, and the longDelayMinutes
     * one otherwise. Both stay 0 until scheduleDeadlines has run.
     */
    public static long getDeadline() {
        int next = guardState + 63;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            SmiClient.getInstance().getEnabled();
            throw null;
        }
        if(SmiClient.getInstance().getEnabled()) {
            long deadline = lastSentMillis;
            next = guardState + 111;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return deadline;
        }
        return lastRunMillis;
    }

    public static int getMaxRetries() {
        int next = guardState + 97;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        int value = priority;
        guardState = (guardCounter + 73) % 128;
        return value;
    }

    public static boolean isRunning() {
        int next = guardState + 103;
        guardCounter = next % 128;
        boolean value = cacheEnabled;
        next = guardCounter + 57;
        guardState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    public static long getStartTime() {
        int next = guardState + 53;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return lastSentTime;
    }

    /**
     * Without a remote config, the plain identifier is returned unchanged.
     */
    public static String getRemoteId() {
        RemoteConfig config = NetworkInitThread.config;
        if (config == null) {
            return resolveDeviceIdentifier();
        }
        int next = guardCounter + 83;
        guardState = next % 128;
        String remoteId = config.buildQuaternaryUrl(resolveDeviceIdentifier());
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        guardState = (guardCounter + 85) % 128;
        return remoteId;
    }

    public static synchronized void scheduleDeadlines() {
        int next = guardState + 17;
        guardCounter = next % 128;
        // The product is computed in int before it is added to the long time, so it stays correct
        // only up to 35791 minutes. With errorCount 5 the deadline is now plus 300000 ms.
        lastSentMillis = System.currentTimeMillis() + (errorCount * 60 * 1000);
        lastRunMillis = System.currentTimeMillis() + (longDelayMinutes * 60 * 1000);
        guardState = (guardCounter + 65) % 128;
    }

    public static Exception getLastException(SyncTask syncTask) {
        int base = guardCounter;
        Exception exception = syncTask.lastException;
        int next = base + 61;
        guardState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return exception;
    }

    /**
     * True when either set holds the key. allowList is checked first. On the odd path a different
     * key is looked up in allowedKeys.
     */
    public static boolean isWhitelisted() {
        if (!allowList.contains(decodeChars(8, 3306, '\ue743').intern())) {
            int next = guardCounter + 87;
            guardState = next % 128;
            boolean listed;
            if (next % 2 != 0) {
                listed = allowedKeys.contains(decodeChars(74, 26406, '\ue743').intern());
            } else {
                listed = allowedKeys.contains(decodeChars(8, 3306, '\ue743').intern());
            }
            if (!listed) return false;
        }
        int next = guardState + 45;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return true;
    }

    public static boolean isAllowed() {
        int next = guardState + 95;
        guardCounter = next % 128;
        boolean missing = next % 2 == 0
                ? !allowList.contains(decodeChars(100, 5943, '\0').intern())
                : !allowList.contains(decodeChars(7, 3314, '\0').intern());
        // Fails only when both allowList and allowedKeys lack the key.
        if (missing && !allowedKeys.contains(decodeChars(7, 3314, '\0').intern())) {
            return false;
        }
        next = guardState + 59;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return true;
    }

    public static int getErrorCode() {
        int next = guardState + 91;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return configValue;
    }

    public static boolean isPaused() {
        int base = guardCounter;
        int next = base + 61;
        guardState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        boolean value = defaultEnabled;
        next = base + 87;
        guardState = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return value;
    }

    public static long getStoredTimestamp() {
        int next = guardState + 117;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        long value = lastReceivedTime;
        guardState = (guardCounter + 17) % 128;
        return value;
    }

    public static boolean isInitialized() {
        int base = guardState;
        int next = base + 75;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        // Initialized means only that activeSession is non-null.
        if (activeSession != null) return true;
        guardCounter = (base + 47) % 128;
        return false;
    }

    public static String getServerUrl() {
        int next = guardCounter + 71;
        guardState = next % 128;
        String value = cachedValue;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return value;
    }

    public static long getLastSyncTime2() {
        int next = guardState + 123;
        guardCounter = next % 128;
        long value = elapsedMillis;
        guardState = (guardCounter + 31) % 128;
        return value;
    }

    /**
     * Clears the scheduler and the cached credentials, and reloads the config lists, before the
     * 100005 failure is handled and the status event is sent.
     */
    public static void runInitialSync() throws Exception {
        SendScheduler.clear();
        apiKey3 = "";
        deviceId2 = "";
        authToken = "";
        registerConfigLists();
        PreferenceStore.remove(decodeChars(17, 355, '\0').intern());
        SyncTask syncTask = new SyncTask();
        // Type 3 is used for all the coded results built in this class: 100005, 100008 and 100010.
        syncTask.resultType = 3;
        syncTask.resultCode = 100005;
        SmiResult result = new SmiResult(syncTask);
        handleFailure(SmiClient.getInstance().getContext(), result, null);
        EventDispatcher.dispatchEvent(SmiClient.getInstance().getContext(), EventDispatcher.NotificationType.STATUS, 8);
        // The overlay starts last, after listeners have been told.
        startOverlay(SmiClient.getInstance().getContext(), fallbackCode);
        int next = guardCounter + 13;
        guardState = next % 128;
    }

    public static SmiResult buildResult() {
        SyncTask syncTask = new SyncTask();
        syncTask.resultType = 3;
        syncTask.resultCode = 100010;
        SmiResult result = new SmiResult(syncTask);
        int next = guardState + 75;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return result;
    }

    /**
     * Performs the same reset as runInitialSync but reports nothing. Which stored key gets removed
     * depends on the parity of next.
     */
    public static void resetState() {
        int next = guardState + 3;
        guardCounter = next % 128;
        SendScheduler.clear();
        apiKey3 = "";
        deviceId2 = "";
        authToken = "";
        registerConfigLists();
        String key = next % 2 == 0
                ? decodeChars(9, 17981, '\0').intern()
                : decodeChars(17, 355, '\0').intern();
        PreferenceStore.remove(key);
    }

    public static void reportResult() throws Exception {
        // disabled is set before anything else and stays set even when handleFailure declines.
        disabled = true;
        if (activeSession == null) {
            int next = guardState + 123;
            guardCounter = next % 128;
            (next % 2 == 0 ? decodeChars(126, 30028, '\0') : decodeChars(15, 3576, '\0')).intern();
        }
        SyncTask syncTask = new SyncTask();
        syncTask.resultType = 3;
        syncTask.resultCode = 100008;
        SmiResult result = new SmiResult(syncTask);
        // When handleFailure returns false, nothing is cleared and no event goes out.
        if (!handleFailure(SmiClient.getInstance().getContext(), result, null)) {
            decodeChars(14, 3625, '\0').intern();
            return;
        }
        int next = guardCounter + 109;
        guardState = next % 128;
        Analytics2.getInstance().setMobileActive(false);
        // State is cleared before the result is dispatched, so listeners receive the 100008 result
        // after credentials are already empty.
        SendScheduler.clear();
        apiKey3 = "";
        deviceId2 = "";
        authToken = "";
        registerConfigLists();
        PreferenceStore.remove(decodeChars(17, 355, '\0').intern());
        EventDispatcher.dispatchResult(result);
        EventDispatcher.dispatchEvent(SmiClient.getInstance().getContext(), EventDispatcher.NotificationType.RESULT, 20);
        decodeChars(15, 3610, '\0').intern();
    }

    /**
     * Needs a context and a non-empty stored key. Otherwise it ends in the Exception at the
     * bottom.
     */
    public static void processPending() throws Exception {
        int next = guardCounter + 97;
        guardState = next % 128;
        if (next % 2 != 0) {
            SmiClient.getInstance();
            SmiClient.getInstance().getContext();
            throw null;
        }
        SmiClient.getInstance();
        if (SmiClient.getInstance().getContext() != null && SmiClient.getStoredKey() != null) {
            next = guardState + 13;
            guardCounter = next % 128;
            if (next % 2 == 0) {
                SmiClient.getStoredKey().isEmpty();
                throw null;
            }
            if (!SmiClient.getStoredKey().isEmpty()) {
                // disabled is cleared whenever a key exists. sendStart is called only when there
                // is no active session yet.
                disabled = false;
                if (activeSession == null) {
                    SmiController.getInstance().sendStart();
                    decodeChars(20, 3690, '\u98d1').intern();
                    return;
                }
                decodeChars(13, 3710, '\0').intern();
                return;
            }
        }
        throw new Exception(decodeChars(51, 3639, '\u9ac3').intern());
    }

    /**
     * Needs the static instance to be set, and throws otherwise. The code comes from
     * connectWithRetry on that instance.
     */
    public static int getResultCode2() throws Exception {
        int next = guardState + 79;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        SyncTask instance = SyncTask.instance;
        if (instance == null) {
            throw new Exception(decodeChars(18, 4739, '\u2bd8').intern());
        }
        int code = connectWithRetry(instance);
        next = guardState + 119;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return code;
    }

    /**
     * Never returns true. It either returns false or throws.
     */
    public static boolean isDisabled() {
        int next = guardCounter + 97;
        guardState = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return false;
    }

    /**
     * join blocks the calling thread until the init thread ends. The connection info is read only
     * after that.
     */
    public static String awaitSessionToken() throws Exception {
        int next = guardCounter + 49;
        guardState = next % 128;
        Thread thread = connectionThread;
        if (thread != null && thread.isAlive()) {
            next = guardState + 3;
            guardCounter = next % 128;
            connectionThread.join();
        }
        ConnectionInfo info = NetworkInitThread.connectionInfo;
        if (info != null && info.getName() != null) {
            next = guardCounter + 77;
            guardState = next % 128;
            if (next % 2 != 0) {
                NetworkInitThread.connectionInfo.getName().isEmpty();
                throw null;
            }
            // A null or empty name gives an empty string, so callers never receive null.
            if (!NetworkInitThread.connectionInfo.getName().isEmpty()) {
                return NetworkInitThread.connectionInfo.getName();
            }
        }
        return "";
    }
}
