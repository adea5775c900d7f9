package com.lordatra.smi.sync;

import com.lordatra.smi.SdResultSource;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RoamingMonitor;
import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.net.ConnectionServer;
import com.lordatra.smi.status.StatusText;
import java.io.Serializable;
import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Executors;
import app.util3.StringUtils;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiController;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.status.EventDispatcher;
import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.config.CipherHelper;
import com.lordatra.smi.config.ConnectionInfo;
import com.lordatra.smi.config.RemoteConfig;
import com.lordatra.smi.log.PreferenceStore;
import android.webkit.WebView;
import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.lordatra.smi.banalytics.AnalyticsThread;
import com.lordatra.smi.log.GeoLocation;
import com.lordatra.smi.log.LocationProvider;
import com.lordatra.smi.monitor.SessionMonitor;
import com.lordatra.smi.network.ApiConfig;
import com.lordatra.smi.network.HttpRequestSender;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import java.net.MalformedURLException;
import java.net.URL;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.lordatra.smi.log.ReportScheduler;
import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.config.HashUtil;
import com.lordatra.smi.net.PropertyBridge;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import android.os.AsyncTask;
import android.os.Bundle;
import com.lordatra.smi.net.SocketConnection;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import java.util.Properties;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import android.os.Handler;
import com.lordatra.smi.config.StringDecoder;

/**
 * Only instance fields take part in serialization. Every static field below is shared by the whole
 * process and is neither written nor restored with an object.
 */
/**
 * Nearly all state lives in static fields shared by the whole process. Instances mainly carry a
 * result type and code that get wrapped in an SmiResult.
 */
/**
 * Builds one JSON request describing the telephony network, device and session, signs it, posts it
 * and records the outcome in resultCode and resultType. The static fields carry state across runs.
 */
/**
 * Most fields are static, so every instance that parses a response overwrites the same shared
 * settings. Only the result fields below are per instance.
 */
public class SyncTask implements Serializable, Runnable, SdResultSource {
	private static long baseMillis;
	/**
     * This and lastSentMillis are absolute wall-clock times in milliseconds, set together by
     * scheduleDeadlines.
     */
	private static long lastRunMillis;
	private static int opCounter;
	private static String[] keyTable;
	/**
     * Encoded character pool used to build the class's strings
     */
	public static final String logTag;
	/**
     * Scheduler handle
     */
	public static ScheduledFuture scheduledTask;
	private static ConnectionServer activeSession;
	private static RoamingMonitor configStore;
	private static String authToken;
	private static int batchSize;
	private static boolean debugEnabled;
	private static boolean defaultEnabled;
	private static boolean logEnabled;
	private static String apiKey3;
	private static String carrierType;
	public static ScheduledExecutorService scheduler;
	private static String clientAddress;
	private static List<String> hostList;
	private static String cachedDeviceId;
	private static String appId;
	private static boolean batchEnabled;
	public static boolean initialized;
	private static boolean disabled;
	private static String deviceId2;
	/**
	 * AtomicLong lets threads update the counter without locking, so no two increments are lost.
	 */
	private static AtomicLong sequenceCounter;
	private static StatusText client2;
	private static long lastReceivedTime;
	private static long lastSentTime;
	private static boolean connected;
	/**
     * Current sync instance
     */
	private static SyncTask instance;
	private static String connectionInfo;
	private static String serverUrl;
	private static String cachedAccountId;
	private static NetworkInitThread syncThread;
	private static long lastPingTime;
	private static boolean active;
	public static String deviceId;
	private static boolean active2;
	private static boolean active3;
	private static int batchSize2;
	private static int priority;
	// counters stepped on many paths; their parity picks which key is read
	// branch counters; their parity picks paths, some of which throw
	private static int opIndex;
	private static int attemptCount;
	private static int concurrency;
	private static int errorCount;
	private static int connectTimeout;
	private static int configValue;
	private static boolean allowSend;
	public static boolean enabled;
	private static boolean logRequests;
	public static boolean forceRefresh;
	public static NetworkMonitor client;
	private static boolean cacheEnabled;
	private static long elapsedMillis;
	/**
	 * volatile covers only the queue reference. ArrayBlockingQueue is itself bounded and
	 * thread-safe, so adding to a full queue fails or blocks depending on the method called.
	 */
	public static volatile ArrayBlockingQueue<Reporter> eventQueue;
	public static volatile ArrayBlockingQueue<Reporter> completedQueue;
	private static volatile String cachedValue;
	/**
	 * volatile makes writes visible to other threads, but a read followed by a write is still not
	 * atomic.
	 */
	private static volatile boolean isRunning;
	/**
	 * final fixes which set is referenced, not what the set holds.
	 */
	private static final Set<String> allowList;
	private static final Set<String> allowedKeys;
	public static boolean retryScheduled;
	private static boolean activeFlag;
	private static int longDelayMinutes;
	private static long lastSentMillis;
	private static boolean encryptionEnabled;
	private String apiKey2;
	private static int fallbackCode;
	private static List<SdStateChangeListener> stateListeners;
	private static int maxRetries;
	private URI serverUri;
	/**
     * Read through getLastException, which takes the instance explicitly.
     */
	private Exception lastException;
	/**
	 * These fields start as empty strings rather than null.
	 */
	private String endpoint = "";
	private String baseUrl = "";
	private String clientId = "";
	private boolean hasHost = false;
	private String accessPointName = "";
	/**
     * New instances start with no acknowledgement, an empty appId2 and resultCode 0. The static
     * builders overwrite resultType and resultCode before wrapping.
     */
	private boolean ackReceived = false;
	private String appId5 = "";
	private int resultCode = 0;
	/**
	 * Final instance fields must be assigned exactly once during construction and cannot change
	 * afterwards.
	 */
	private static String appKey;
	private String authToken2;
	private String appId4;
	private int resultType;
	private ApiClient cacheClient;
	private int resultCode2;
	private String carrierName;
	private final int errorCode;
	private String brand;
	private final int heartbeatInterval;
	private String appVersion2;
	private String apiKey4;
	private String callbackUrl;
	private String apiKey5;
	private String apiKey6;
	private boolean dataSent;
	private boolean enabledFlag;
	private long expiryTime;
	private long createdTime;
	private boolean forceFlag;
	private boolean cacheEnabled2;
    private static int flowSeed;
    /**
     * Logging tag
     */
    private static ConnectionServer connectionServer;
    private static int wifiOnly;
    private static boolean cellInfoEnabled;
    private static boolean rootedInfoEnabled;
    private static boolean bgOnly;
    private static String imeiId;
    private static String regId;
    private static String androidId;
    private static String imsi;
    private static List<String> versionInfo;
    private static String loginId;
    private static String loc;
    private static boolean threadSwitch;
    public static boolean processThreadRunning;
    private static boolean isBgWorking;
    private static String configUrl;
    private static StatusText statusText;
    private static long wifiScanIntervalSeconds;
    private static long mobileScanIntervalSeconds;
    private static boolean interceptEnabled;
    private static String mcc;
    private static String mnc;
    private static String simMcc;
    private static RoamingMonitor roamingMonitor;
    private static long flushIntervalMins;
    private static boolean canEncrypt;
    public static String location;
    private static boolean canConfigUpdate;
    private static boolean shouldEncrypt;
    private static int MAX_BACKOFF;
    private static int errorMaxRetries;
    private static int BACKOFF_MINUTES;
    private static int LONG_MINS;
    private static int BATCH_SIZE;
    private static int PAC_SIZE;
    private static int MAX_BATCH_SIZE;
    private static int MIN_BATCH_SIZE;
    private static boolean hasCache;
    private static boolean isBatched;
    private static boolean handleIntercept;
    public static boolean wifiReconfigure;
    public static NetworkMonitor communicator;
    private static boolean hasFailureRecord;
    private static volatile String mSPMan;
    private static volatile boolean canSendEvent;
    public static boolean isReg;
    private static boolean randomEnabled;
    private static int errorCounter;
    private static long lastSyncTime;
    private static boolean cloudEnabled;
    private static String dcDevReqUrl;
    private static int messageAllocCount;
    private static int flowState;

    static {
        try {
            flowState = 1;
            char[] cs = new char[5727];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 5727);
            cipherChars = cs;
            cipherKey = -3425700695579107929L;
            logTag = new StringBuilder().append(decodeChars(5, 5718, '\ue4d2').intern()).append(SyncTask.class.getSimpleName())
                    .toString();
            scheduledTask = null;
            connectionServer = null;
            connectionThread = null;
            cachedDeviceId = null;
            wifiOnly = ConnectionAcceptor.defaultMode.value;
            cellInfoEnabled = false;
            rootedInfoEnabled = true;
            bgOnly = false;
            imeiId = "";
            regId = "";
            androidId = "";
            scheduler = Executors.newScheduledThreadPool(5);
            imsi = "";
            versionInfo = new ArrayList<>();
            loginId = "";
            loc = "";
            threadSwitch = true;
            processThreadRunning = true;
            isBgWorking = false;
            configUrl = "";
            bytesSent = new AtomicLong(-1L);
            statusText = null;
            wifiScanIntervalSeconds = 0L;
            mobileScanIntervalSeconds = 0L;
            interceptEnabled = false;
            carrierType = decodeChars(4, 5723, '\ua61f').intern();
            instance = null;
            mcc = "";
            mnc = "";
            simMcc = "";
            roamingMonitor = null;
            flushIntervalMins = 0L;
            canEncrypt = false;
            location = decodeChars(4, 3907, '\0').intern();
            canConfigUpdate = true;
            shouldEncrypt = false;
            MAX_BACKOFF = 15;
            errorMaxRetries = 10;
            BACKOFF_MINUTES = 5;
            LONG_MINS = 60;
            BATCH_SIZE = 720;
            PAC_SIZE = 3;
            MAX_BATCH_SIZE = 10;
            MIN_BATCH_SIZE = 2;
            hasCache = false;
            isBatched = false;
            handleIntercept = true;
            wifiReconfigure = false;
            communicator = NetworkMonitor.defaultType;
            hasFailureRecord = false;
            lastPingTime = 0L;
            completedQueue = new ArrayBlockingQueue<>(1000);
            eventQueue = new ArrayBlockingQueue<>(1000);
            mSPMan = "";
            canSendEvent = true;
            hostSet = new HashSet<>();
            appSet = new HashSet<>();
            allowList = Collections.synchronizedSet(new HashSet<>());
            allowedKeys = Collections.synchronizedSet(new HashSet<>());
            isReg = false;
            randomEnabled = false;
            errorCounter = 0;
            lastSyncTime = 0L;
            cloudEnabled = false;
            dcDevReqUrl = "";
            messageAllocCount = 0;
            stateListeners = Collections.synchronizedList(new ArrayList<>());
            // control-flow counter update
            int i = flowSeed + 33;
            flowState = i % 128;
            int i1 = i % 2;
        } catch (Throwable undeclared$) {
            throw sneakyThrow(undeclared$);
        }
    }
    private static List<String> keyList;
    private static AtomicLong bytesSent;
    private static long lastCheckMillis;
    private static String appId_;
    private static String apiKey_;
    private static String appVersion_;
    private static long startMillis;
    private static boolean registered;
    public static String status;
    private static boolean cachingEnabled;
    private static boolean busy;
    private final String tag;
    private String profile;
    private int maxAttempts;
    private SyncMode mode;
    private final String source;
    private final int primaryId;
    private String message;
    private final int secondaryId;
    private String token;
    private String carrier;
    private String country;
    private String operator;
    private String network;
    private boolean completed;
    private boolean cancelled;
    private long startTime;
    private boolean retried;
    private boolean reported;

    public SyncTask() {
        tag = "";
        profile = "";
        apiKey2 = "";
        maxAttempts = 3;
        mode = SyncMode.DEFAULT;
        resultCode = -1;
        errorCode = -1;
        heartbeatInterval = 0;
        source = "";
        primaryId = -1;
        message = "";
        secondaryId = -1;
        token = "";
        carrier = "";
        country = "";
        operator = "";
        network = "";
        completed = false;
        cancelled = false;
        startTime = 0L;
        elapsedMillis = 0L;
        retried = false;
        reported = false;
    }

    public static void resetCounters() {
        int tmpIndex = (opIndex + 117) % 128;
        opCounter = tmpIndex;
        if (tmpIndex % 2 == 0) {
            lastRunMillis = 1;
            lastSentMillis = 0;
        } else {
            lastSentMillis = 0;
            lastRunMillis = 0;
        }
    }
    public static boolean isActive() {
        int tmpIndex = opCounter + 69;
        opIndex = tmpIndex % 128;
        if (tmpIndex % 2 != 0) {
            throw null;
        }
        boolean result = logEnabled;
        opIndex = (opCounter + 105) % 128;
        return result;
    }
    /** Builds full URL from extracted components */
    private String buildRequestUrl() {
        String queryString;

        if (serverUri == null || serverUri.toString().isEmpty()) {
            return "";
        }
        int tmpIndex = opCounter + 47;
        opIndex = tmpIndex % 128;
        serverUri.getScheme().equals(decodeChars(5, 954, '\u0000').intern());

        // Extract query string if present
        queryString = serverUri.getQuery();
        if (queryString == null) {
            tmpIndex = opIndex + 103;
            opCounter = tmpIndex % 128;
            if (tmpIndex % 2 == 0) {
                int unused = 29 / 0;
            }
            queryString = "";
        }
        if (queryString.length() > 0) {
            StringBuilder queryBuilder = StringUtils.newBuilderFrom(queryString);
            queryBuilder.append(decodeChars(1, 959, '\u0000').intern());
            queryBuilder.append("");
            queryString = queryBuilder.toString();
        }

        String path = serverUri.getPath();
        String urlKey = buildHostKey();
        int port = serverUri.getPort();

        return formatMessage(serverUri.getScheme(), urlKey,  port, path, queryString);
    }
    public static int getNetworkType() {
        int tmpIndex = opIndex + 121;
        opCounter = tmpIndex % 128;
        if (tmpIndex % 2 == 0) {
            boolean flag = active2;
            int unused = 89 / 0;
            if (flag) {
                return 9;
            }
        } else if(active2) {
            return 9;
        }
        if (carrierType.equalsIgnoreCase(decodeChars(5, 0, '\u0000').intern())) {
            tmpIndex = opCounter + 107;
            opIndex = tmpIndex % 128;
            return 4;
        }
        else if (carrierType.equalsIgnoreCase(decodeChars(6, 5, '\u0000').intern())) {
            tmpIndex = opIndex + 37;
            opCounter = tmpIndex % 128;
            if (tmpIndex % 2 == 0) return 2;
            else return 5;
        }
        else if (carrierType.equalsIgnoreCase(decodeChars(7, 11, '\uA26E').intern())) {
            tmpIndex = opCounter + 45;
            opIndex = tmpIndex % 128;
            if (tmpIndex % 2 != 0) return 57;
            else return 6;
        }
        else return 7;
    }
    private String buildHostKey() {
        int tmpIndex = opIndex + 65;
        opCounter = tmpIndex % 128;
        if(tmpIndex % 2 == 0) {
            buildHostLabel();
            serverUrl.isEmpty();
            throw null;
        }
        String suffix = buildHostLabel();
        if (serverUrl.isEmpty()) {
            suffix = StringUtils.newBuilderFrom(suffix).append(decodeChars(1, 981, '\u2CDA').intern())
                    .append(decodeChars(14, 982, '\u0000').intern()).toString();
            tmpIndex = opIndex + 47;
            opCounter = tmpIndex % 128;
        } else {
            StringBuilder builder = StringUtils.newBuilderFrom(suffix);
            builder.append(decodeChars(1, 981, '\u2CDA').intern());
            builder.append(serverUrl);
            suffix = builder.toString();
        }
        return suffix;
    }

    private String resolveSessionKey() {
        apiKey2 = formatElapsedTime();
        String suffix;
        if (KeyMode.PLAIN.code == configValue) {
            int tmpIndex = opCounter + 107;
            opIndex = tmpIndex % 128;
            if (tmpIndex % 2 != 0) {
                throw null;
            }
            suffix = clientAddress;
        } else if (KeyMode.DIGEST.code == configValue) {
            suffix = interleave(extractKeyPart(), buildDigestString());
        } else if (KeyMode.HASH.code == configValue) {
            int tmpIndex = opIndex + 107;
            opCounter = tmpIndex % 128;
            suffix = buildKey(extractKeyPart(), buildChecksum());
        } else {
            suffix = "";
        }
        return suffix;
    }
    private String buildHostLabel() {
        String host = serverUri.getHost().replace(decodeChars(1, 978, '\u0000').intern(), decodeChars(2, 979, '\u6B3A').intern())
                .replace('.', '-');
        StringBuilder builder = new StringBuilder(new StringBuilder().append(decodeChars(1, 978, '\u0000').intern())
                .append(host).append("").toString());
        if(hasHost) {
            int tmpIndex = opIndex + 7;
            opCounter = tmpIndex % 128;
            builder.insert(0, clientAddress);
            tmpIndex = opCounter + 45;
            opIndex = tmpIndex % 128;
        } else {
            builder.insert(0, resolveSessionKey());
        }
        return builder.toString();
    }
    public static void clearSentFlag() {
        int tmpIndex = (opIndex + 5) % 128;
        opCounter = tmpIndex;
        busy = false;
        tmpIndex = tmpIndex + 17;
        opIndex = tmpIndex % 128;
        if (tmpIndex % 2 != 0) {
            int unused = 77 / 0;
        }
    }
    private String buildChecksum() {
        int tmpIndex = opCounter + 97;
        opIndex = tmpIndex % 128;
        if(tmpIndex % 2 != 0) {
            throw null;
        }
        String host = serverUri != null && !initialized ? serverUri.getHost() : decodeChars(17, 1105, '\u4868').intern();
        String hash = StringUtils.newBuilderConcat(clientAddress.substring(8), host).append(com.lordatra.smi.SmiClient.getInstance().getContext().getApplicationContext().getPackageName())
                .append(apiKey2).toString();
        StringBuilder builder = new StringBuilder();
        int pos = 3;
        try {
            String digest = com.lordatra.smi.config.HashUtil.digest(hash);
            for (boolean fin = (pos < 39); fin; fin = (pos < 39)) {
                builder.append(digest.charAt(pos));
                pos += 5;
            }
        } catch (Exception e) {
            // a failed digest leaves the key empty
        }
        hash = builder.toString();
        tmpIndex = opIndex + 117;
        opCounter = tmpIndex % 128;
        if (tmpIndex % 2 == 0) {
            throw null;
        }
        return hash;
    }
    public static String getSessionToken() {
        int tmpIndex = opIndex + 89;
        opCounter = tmpIndex % 128;
        String token = clientAddress;
        tmpIndex = opIndex + 105;
        opCounter = tmpIndex % 128;
        if(tmpIndex % 2 == 0) {
            throw null;
        }
        return token;
    }
    private String buildDigestString() {
        int tmpIndex = opIndex + 19;
        opCounter = tmpIndex % 128;
        if(tmpIndex % 2 == 0) {
            com.lordatra.smi.device.DeviceIdProvider.getId();
            throw null;
        }
        if (com.lordatra.smi.device.DeviceIdProvider.getId() != null) {
            com.lordatra.smi.device.DeviceIdProvider.getId();
        }
        String builder = StringUtils.newBuilderFrom(clientAddress.substring(8)).append(serverUri.getHost())
                .append(com.lordatra.smi.SmiClient.getInstance().getContext().getApplicationContext().getPackageName())
                .append(com.lordatra.smi.device.DeviceIdProvider.getId()).toString();
        int idx = 3;
        StringBuilder sBuilder = new StringBuilder();
        try {
            String encoded = com.lordatra.smi.config.HashUtil.digest(builder);
            for (boolean fin = (idx < 39); fin; fin = (idx < 39)) {
                tmpIndex = opIndex + 47;
                opCounter = tmpIndex % 128;
                sBuilder.append(encoded.charAt(idx));
                idx += 3;
            }
        } catch (Exception e) {
            // a failed digest leaves the key partial
        }
        com.lordatra.smi.device.DeviceIdProvider.getId();
        return sBuilder.toString();
    }
    /** Extracts key part from client address: chars 2 to 7 followed by chars from 18 on */
    private static String extractKeyPart() {
        String prefix = "";
        String suffix = "";
        int tmpIndex = opCounter + 31;
        opIndex = tmpIndex % 128;
        String source = clientAddress;
        try {
            prefix = source.substring(2, 8);
            suffix = source.substring(18);
            tmpIndex = opCounter + 17;
            opIndex = tmpIndex % 128;
        }  catch (IndexOutOfBoundsException e){
        }

        prefix = new StringBuilder().append(prefix).append(suffix).toString();
        tmpIndex = opCounter + 55;
        opIndex = tmpIndex % 128;
        return prefix;
    }
    public static long getRetryCount() {
        int tmpIndex = (opIndex + 73) % 128;
        opCounter = tmpIndex;

        long maxRetries = SyncTask.maxRetries;
        opIndex = (tmpIndex + 13) % 128;
        return maxRetries;
    }
    /** Formats the elapsed time in minutes */
    private String formatElapsedTime() {
        int tmpIndex = opIndex + 65;
        opCounter = tmpIndex % 128;
        if((tmpIndex % 2 == 0 ? 39 : 12) != 39) {
            long diff = System.currentTimeMillis() - baseMillis + elapsedMillis;
            short minutes = (short) (int) (diff / 60000L);
            return String.format(decodeChars(4, 1042, '\u0000').intern(), minutes);
        }
        long diff = System.currentTimeMillis() / baseMillis + elapsedMillis;
        short minutes = (short) (int) (diff * 60000L);
        String format = decodeChars(3, 14022, '\u0000').intern();
        Object[] args = new Object[0];
        args[0] = minutes;
        return String.format(format, args);
    }
    public static void scheduleNextRun() {
        long now = System.currentTimeMillis();
        if (bytesSent.get() < now) {

            int tmpIndex = opIndex + 111;
            opCounter = tmpIndex % 128;
            if((!busy ? 6 : 97) != 97) {
                opCounter = (opIndex + 63) % 128;
                busy = true;
                com.lordatra.smi.SmiController.getInstance().sendStart();
                com.lordatra.smi.config.NetworkInitThread.setPayload(decodeChars(2, 41, '\uAD95').intern());
                opCounter = (opIndex + 109) % 128;
            }
        }
    }
    /**
     * Resolves the device identifier from connection info or cache.
     */
    private static String resolveDeviceIdentifier() {
        String identifier = cachedDeviceId;

        // Use cached value if available
        if (identifier == null || identifier.isEmpty()) {
            com.lordatra.smi.config.ConnectionInfo info = com.lordatra.smi.config.NetworkInitThread.connectionInfo;
            if (info != null) {
                int tmpIndex = opIndex + 53;
                opCounter = tmpIndex % 128;
                if (info.getCode() != null) {
                    tmpIndex = opIndex + 121;
                    opCounter = tmpIndex % 128;
                    if (!com.lordatra.smi.config.NetworkInitThread.connectionInfo.getCode().isEmpty()) {
                        cachedDeviceId = com.lordatra.smi.config.NetworkInitThread.connectionInfo.getCode();
                        return new StringBuilder().append(cachedDeviceId).append(decodeChars(14, 1280, '\uE19F').intern()).toString();
                    }
                }
            }
            if(com.lordatra.smi.SmiClient.getInstance().getContext() != null) {
                int tmpIndex = opCounter + 53;
                opIndex = tmpIndex % 128;

                // Retrieve from encrypted preferences
                com.lordatra.smi.config.CipherHelper helper = com.lordatra.smi.config.CipherHelper.getInstance();
                String encrypted = com.lordatra.smi.log.PreferenceStore.getString(decodeChars(9, 1294, '\u0000').intern(), null);
                if (encrypted != null) {
                    try {
                        cachedDeviceId = helper.decrypt(encrypted);
                        return new StringBuilder().append(cachedDeviceId).append(decodeChars(14, 1280, '\uE19F').intern()).toString();
                    } catch (Exception e) {
                        return "";
                    }
                }
            }
            return "";
        }

        return new StringBuilder().append(cachedDeviceId).append(decodeChars(14, 1280, '\uE19F').intern()).toString();
    }
    public static long getLastSyncTime() {
        int tmpIndex = opCounter + 113;
        opIndex = tmpIndex % 128;
        if(tmpIndex % 2 != 0) {
            throw null;
        }
        return lastPingTime;
    }

    private static boolean isDefaultProfile() {
        opCounter = (opIndex + 105) % 128;
        boolean matches = decodeChars(12, 2243, '\u0000').intern().equals(authToken);
        int tmpIndex = opIndex + 1;
        opCounter = tmpIndex % 128;
        if(tmpIndex % 2 == 0) {
            int unused = 25 / 0;
        }
        return matches;
    }
    public static boolean isValidState() {
        int tmpIndex = opIndex + 95;
        opCounter = tmpIndex % 128;
        if ((tmpIndex % 2 == 0 ? !apiKey_.equalsIgnoreCase(decodeChars(93, 66, '\u4cf1').intern())
                : !apiKey_.equalsIgnoreCase(decodeChars(20, 101, '\u4cf1').intern()))
                && (appVersion_.equalsIgnoreCase(decodeChars(10, 121, '\u0000').intern()) ? 5 : 73) != 5) {
            return false;
        }

        tmpIndex = opIndex + 119;
        opCounter = tmpIndex % 128;
        if (tmpIndex % 2 == 0) {
            throw null;
        }
        return true;
    }
    /**
     * Publishes current configuration values to persistent storage.
     */
    private static void publishConfiguration() {
        // Store integer values
        HashMap<String, Integer> intValues = new HashMap<>();
        intValues.put(decodeChars(13, 154, '\u0000').intern(), maxRetries);
        intValues.put(decodeChars(13, 167, '\u0000').intern(), batchSize);
        intValues.put(decodeChars(12, 131, '\u0000').intern(), connectTimeout);
        intValues.put(decodeChars(11, 143, '\u0000').intern(), fallbackCode);
        intValues.put(decodeChars(12, 2810, '\uB407').intern(), batchSize2);
        com.lordatra.smi.log.PreferenceStore.putAllInts(intValues);

        // Store boolean values
        HashMap<String, Boolean> boolValues = new HashMap<>();
        boolValues.put(decodeChars(14, 180, '\u9B6D').intern(), cachingEnabled);
        boolValues.put(decodeChars(14, 194, '\u0000').intern(), batchEnabled);
        boolValues.put(decodeChars(20, 208, '\u0000').intern(), cacheEnabled);
        boolValues.put(decodeChars(22, 228, '\u2825').intern(), defaultEnabled);
        com.lordatra.smi.log.PreferenceStore.putAllBooleans(boolValues);

        // Store network client configuration
        com.lordatra.smi.log.PreferenceStore.putString(decodeChars(20, 250, '\u0000').intern(), client.toString());
        opCounter = (opIndex + 47) % 128;
    }
    /**
     * Returns the stored batch size.
     */
    public static long getRetryDelay() {
        int tmpIndex = opCounter + 85;
        opIndex = tmpIndex % 128;
        if (tmpIndex % 2 != 0) {
            throw null;
        }
        return batchSize;
    }

    /**
     * Removes the stored entries under two keys.
     */
    private static void registerConfigLists() {
        ArrayList<String> preservedLists = new ArrayList<>();
        preservedLists.add(decodeChars(10, 345, '\u21DB').intern());
        preservedLists.add(decodeChars(13, 3085, '\u8C4F').intern());
        com.lordatra.smi.log.PreferenceStore.removeAll(preservedLists);
        opCounter = (opIndex + 39) % 128;
    }

    /**
     * Returns the configured host name.
     */
    public static String getHostName() {
        int tmpIndex = (opIndex + 123) % 128;
        opCounter = tmpIndex;
        String host = serverUrl;
        tmpIndex = tmpIndex + 65;
        opIndex = tmpIndex % 128;
        if (tmpIndex % 2 != 0) {
            throw null;
        }
        return host;
    }

    /**
     * Hashes the client address together with a fixed suffix.
     *
     * @return hash string, or empty if generation fails
     */
    private static String hashSessionKey() {
        String result = "";
        try {
            if (clientAddress != null) {
                int tmpIndex = opCounter + 41;
                opIndex = tmpIndex % 128;
                if (!clientAddress.isEmpty()) {
                    result = com.lordatra.smi.config.HashUtil.digest(new StringBuilder().append(clientAddress).append(com.lordatra.smi.config.StringDecoder.empty).toString());
                }
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        opIndex = (opCounter + 99) % 128;
        return result;
    }
    private static String getUserIdSuffix() {
        int tmpIndex = opCounter + 21;
        opIndex = tmpIndex % 128;
        com.lordatra.smi.config.ConnectionInfo info = com.lordatra.smi.config.NetworkInitThread.connectionInfo;
        if (info != null && info.getToken() != null) {
            tmpIndex = opIndex + 93;
            opCounter = tmpIndex % 128;
            if (!com.lordatra.smi.config.NetworkInitThread.connectionInfo.getToken().isEmpty()) {
                String token = com.lordatra.smi.config.NetworkInitThread.connectionInfo.getToken();
                StringBuilder builder = StringUtils.newBuilderFrom(token);
                builder.append(decodeChars(20, 1303, '\u0000').intern());
                String suffix = builder.toString();
                opIndex = (opCounter + 37) % 128;
                return suffix;
            }
        }
        return "";
    }
    /**
     * Checks if logging is enabled.
     *
     * @return true if enabled
     */
    public static boolean isEnabled() {
        int tmpIndex = opCounter + 119;
        opIndex = tmpIndex % 128;
        if (tmpIndex % 2 != 0) {
            throw null;
        }
        boolean result = logEnabled;
        opIndex = (opCounter + 85) % 128;
        return result;
    }

    /**
     * Checks if caching is enabled.
     *
     * @return true if caching is active
     */
    public static boolean isTracking() {
        int tmpIndex = opIndex + 117;
        opCounter = tmpIndex % 128;
        boolean result = cachingEnabled;
        tmpIndex = opIndex + 61;
        opCounter = tmpIndex % 128;
        if (tmpIndex % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Checks if batching is enabled.
     *
     * @return true if batching is on
     */
    public static boolean isVerbose() {
        int tmpIndex = opCounter + 111;
        opIndex = tmpIndex % 128;
        if (tmpIndex % 2 != 0) {
            throw null;
        }
        return batchEnabled;
    }
    // Counters that drive the guarded branches below, together with guardCounter.
    private static int guardState;
    private static NetworkInitThread connectionThread;
    private static String pendingKey;
    private static int guardCounter;
    private String appId2 = "";
    private String appId3;
    private String imei;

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
    private static String[] storedStrings;
    private static SessionMonitor sessionMonitor;
    private static String lastStatus;
    private static long lastUpdateTime;
    private static boolean syncPending;
    private static String lastResponse;
    public static String networkTypeName;
    private static boolean reportEnabled;
    private static int retryCount;
    private static final Set<String> hostSet;
    private static final Set<String> appSet;
    private static boolean locationEnabled;

    /**
     * Returns reportEnabled and advances both counters. With opIndex 0: counter = 57, next = 154
     * (even), so it returns; with opIndex 1, next = 155 (odd) and it throws a
     * NullPointerException.
     */
    public static boolean isReportEnabled() {
        int step = opIndex + 57;
        int counter = opCounter = step % 128;
        boolean enabled = reportEnabled;
        int next = counter + 97;
        opIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return enabled;
    }

    /**
     * Advances opIndex before the conversion and opCounter after it. Exceptions from toSmiResult
     * propagate to the caller.
     */
    public static void resolveResult() throws Exception {
        int step = opCounter + 125;
        opIndex = step % 128;
        SmiClient.toSmiResult(SmiClient.getInstance().getContext());
        int next = opIndex + 49;
        opCounter = next % 128;
    }

    /**
     * Returns the shared appSet reference itself. The second write wins, so opCounter ends as
     * (opIndex + 43) % 128.
     */
    public static Set getAppSet() {
        int base = opIndex;
        int step = base + 69;
        opCounter = step % 128;
        Set<String> set = appSet;
        int next = base + 43;
        opCounter = next % 128;
        return set;
    }

    /**
     * With opIndex 0: counter = 123, next = 208 (even), so it returns locationEnabled; an odd next
     * throws instead.
     */
    public static boolean isLocationEnabled() {
        int step = opIndex + 123;
        int counter = opCounter = step % 128;
        boolean enabled = locationEnabled;
        int next = counter + 85;
        opIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return enabled;
    }

    /**
     * False when no monitor is set. Otherwise true only when opIndex + 37 is odd, i.e. opIndex is
     * even (opIndex 4 gives 41, true).
     */
    public static boolean hasSessionMonitor() {
        int base = opIndex;
        int step = base + 23;
        opCounter = step % 128;
        SessionMonitor monitor = sessionMonitor;
        boolean present = true;
        if (monitor == null) {
            return false;
        }
        base += 37;
        opCounter = base % 128;
        return base % 2 == 0 ? false : present;
    }

    /**
     * Throws whenever opCounter is even, because opCounter + 29 is then odd.
     */
    public static Set getHostSet() {
        int step = opCounter + 29;
        opIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return hostSet;
    }

    /**
     * The session object must be complete before it is signed, and it is posted only after
     * signing. Any exception lands in the catch block, which marks the run as failed (resultType
     * 3).
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        // Both stay 0 unless the POST returns, so the timing report at the end is skipped on early
        // failure.
        long seven = 0;
        long six = 0;
        try {
            SyncTask.active = false;
            boolean r2 = false;

            TelephonyManager time = (TelephonyManager) SmiClient.getInstance().getContext().getSystemService(decodeChars(5, 1549, '\uf5a0').intern());

            String clientId2 = time.getNetworkOperatorName();
            clientId2 = clientId2.toLowerCase().trim();
            // An empty operator name, or one matching a fixed value, is replaced by a fixed
            // default.
            if (clientId2 == null || clientId2.length() == 0 || clientId2.equalsIgnoreCase(decodeChars(4, 1554, '\0').intern())) {
                clientId2 = decodeChars(7, 1558, '\0').intern();
            }

            int networkType = time.getNetworkType();
            SyncTask.networkTypeName = codeName(networkType);

            boolean cidgsm = time.isNetworkRoaming();
            JSONObject jsonObject = new JSONObject();
            JSONObject session = new JSONObject();

            session.put(decodeChars(8, 1565, '\u4631').intern(), clientId2);
            session.put(decodeChars(7, 1573, '\uea8d').intern(), cidgsm);

            String operator = time.getNetworkOperator();
            this.appId3 = operator;
            // data is the flag passed to sendPostRequest. It becomes true only through the remote
            // config.
            boolean data = false;
            this.ackReceived = data;

            String urlToPost = getUserIdSuffix();

            RemoteConfig seqno = NetworkInitThread.config;
            if (seqno != null) {
                urlToPost = seqno.buildTertiaryUrl(getUserIdSuffix());
                data = NetworkInitThread.config.getTertiaryEnabled();
                r2 = NetworkInitThread.config.getReportFlag();
            }

            // Without a URL nothing is sent: resultCode 100001, resultType 3. Returning here also
            // skips the timing report and leaves retryScheduled unchanged.
            if (true == urlToPost.isEmpty()) {
                this.resultCode = 100001;
                this.resultType = 3;
                return;
            }

            // The in-memory host list wins. Otherwise the stored set is read and, if non-empty,
            // cached in hostList for later runs.
            if (SyncTask.hostList != null && !SyncTask.hostList.isEmpty()) {
                JSONArray value133rc3 = new JSONArray(SyncTask.hostList);
                session.put(decodeChars(7, 1647, '\0').intern(), new JSONArray(SyncTask.hostList));
            } else {
                Set<String> set = PreferenceStore.getStringSet(decodeChars(7, 1647, '\0').intern());
                List<String> ts = new ArrayList<>();
                if (set != null && set.isEmpty() == false) {
                    ts = new ArrayList<>(set);
                }
                if (!ts.isEmpty()) {
                    SyncTask.hostList = ts;
                    session.put(decodeChars(7, 1647, '\0').intern(), new JSONArray(ts));
                }
            }

            // getNetworkOperator gives the numeric MCC+MNC. The counter check throws when opIndex
            // is odd, and the catch block then records a failure.
            if (operator != null) {
                int step = opIndex + 43;
                opCounter = step % 128;
                if (step % 2 == 0) {
                    operator.isEmpty();
                    throw null;
                }
                if (!operator.isEmpty()) {
                    session.put(decodeChars(13, 1654, '\u2b13').intern(), operator);
                }
            }
            String value141rc3 = time.getSimOperator();
            if (value141rc3 != null && !value141rc3.isEmpty()) {
                session.put(decodeChars(9, 1667, '\0').intern(), value141rc3);
            }

            if (this.accessPointName != null) {
                this.accessPointName = this.accessPointName.trim();
            }
            if (this.accessPointName != null && !this.accessPointName.isEmpty()) {
                session.put(decodeChars(5, 1676, '\ufe01').intern(), this.accessPointName);
            }
            if (SyncTask.clientAddress != null) {
                int step = opIndex + 11;
                opCounter = step % 128;
                if (!SyncTask.clientAddress.isEmpty()) {
                    int next = opCounter + 97;
                    opIndex = next % 128;
                    session.put(decodeChars(5, 1681, '\0').intern(), SyncTask.clientAddress);
                }
            }
            // Device block: manufacturer, model and androidId.
            JSONObject state = new JSONObject();
            state.put(decodeChars(4, 1686, '\u1c9d').intern(), Build.MANUFACTURER);
            state.put(decodeChars(5, 1690, '\ufb3b').intern(), Build.MODEL);
            state.put(decodeChars(3, 1695, '\u217b').intern(), NetworkInitThread.androidId);
            if (SyncTask.appId != null) {
                SyncTask.appId = SyncTask.appId.trim();
            }
            if (SyncTask.appId != null) {
                int step = opCounter + 95;
                opIndex = step % 128;
                if (step % 2 != 0) {
                    SyncTask.appId.isEmpty();
                    throw null;
                }
                if (!SyncTask.appId.isEmpty()) {
                    session.put(decodeChars(4, 1698, '\0').intern(), SyncTask.appId);
                    // A non-numeric user code throws NumberFormatException and fails the run. For
                    // code 262 the appId is joined with itself; otherwise it is joined with
                    // androidId.
                    if (262 == Integer.parseInt(NetworkInitThread.userInfo.getCode())) {
                        session.put(decodeChars(6, 1702, '\ud2c9').intern(), SyncTask.appId + decodeChars(1, 1708, '\u84b8').intern() + SyncTask.appId);
                    } else {
                        session.put(decodeChars(6, 1702, '\ud2c9').intern(), SyncTask.appId + decodeChars(1, 1708, '\u84b8').intern() + NetworkInitThread.androidId);
                    }
                }
            }
            session.put(decodeChars(8, 1709, '\0').intern(), state);

            // Location is added only when enabled and a last fix exists, as [latitude, longitude].
            if (SyncTask.locationEnabled) {
                JSONArray location = new JSONArray();
                final GeoLocation etag = LocationProvider.getLastLocation(SmiClient.getInstance().getContext());
                if (etag != null) {
                    location.put(etag.getLatitude());
                    location.put(etag.getLongitude());
                    session.put(decodeChars(3, 1717, '\0').intern(), location);
                }
            }

            // The cached account id and send flag are refreshed from preferences only when the id
            // key exists. The block is sent only for a non-empty id.
            if (r2) {
                if (PreferenceStore.contains(decodeChars(8, 4322, '\0').intern())) {
                    SyncTask.cachedAccountId =
                            PreferenceStore.getString(decodeChars(8, 4322, '\0').intern(), "");
                    SyncTask.allowSend = PreferenceStore.getBoolean(decodeChars(11, 4330, '\u8e12').intern(), false);
                }

                JSONObject userRecord = new JSONObject();
                if (SyncTask.cachedAccountId != null && !SyncTask.cachedAccountId.isEmpty()) {
                    userRecord.put(decodeChars(7, 1720, '\0').intern(), SyncTask.cachedAccountId);

                    userRecord.put(decodeChars(14, 1727, '\ub9eb').intern(), SyncTask.allowSend);

                    session.put(decodeChars(6, 1741, '\0').intern(), userRecord);
                }
            }

            // getPort is -1 when the URI has no port. An empty or absent scheme falls back to a
            // fixed default, as it does when there is no URI.
            if (this.serverUri != null) {
                final String uriStr = formatMessage((String) null, this.serverUri.getHost(), this.serverUri.getPort(), this.serverUri.getPath(), this.serverUri.getQuery());
                session.put(decodeChars(3, 1747, '\0').intern(), uriStr);
                final String scheme = this.serverUri.getScheme();
                final String value = scheme != null && !scheme.isEmpty() ? scheme : decodeChars(2, 1750, '\uc38a').intern();
                session.put(decodeChars(5, 1752, '\ub51d').intern(), value);
            } else {
                session.put(decodeChars(5, 1752, '\ub51d').intern(), decodeChars(2, 1750, '\uc38a').intern());
            }

            if (this.deviceId != null) {
                this.deviceId = this.deviceId.trim();
            }
            if (this.deviceId != null && !this.deviceId.isEmpty()) {
                int step = opCounter + 9;
                opIndex = step % 128;
                session.put(decodeChars(11, 1757, '\0').intern(), this.deviceId);
            }

            // Trimmed only when non-empty; whitespace-only values are then dropped by the next
            // check.
            if (!TextUtils.isEmpty(this.appId2)) {
                int step = opIndex + 65;
                opCounter = step % 128;
                this.appId2 = this.appId2.trim();
            }
            if (this.appId2 != null && !this.appId2.isEmpty()) {
                session.put(decodeChars(10, 1768, '\u2175').intern(), this.appId2);
            }
            session.put(decodeChars(2, 1778, '\ue329').intern(),
                    System.currentTimeMillis());

            // The separator and pendingKey are appended unless the payload equals a fixed marker
            // (case-insensitively).
            String c_one2 = NetworkInitThread.getPayload();
            if (c_one2 != null && !c_one2.equalsIgnoreCase(decodeChars(2, 41, '\uad95').intern())) {
                c_one2 += (decodeChars(1, 1780, '\u4784').intern() + SyncTask.pendingKey);
            }
            session.put(decodeChars(6, 1781, '\0').intern(), c_one2);

            jsonObject.put(decodeChars(4, 1787, '\0').intern(), session);
            if (SyncTask.deviceId2 != null) {
                int step = opCounter + 55;
                opIndex = step % 128;
                if (!SyncTask.deviceId2.isEmpty()) {
                    jsonObject.put(decodeChars(3, 1791, '\0').intern(), SyncTask.deviceId2);
                }
            }

            // The signature covers only the session string. Any field put into session after this
            // line would not match it, and the outer device id is not covered.
            String dt1 = session.toString();
            String fingerprint = computeHmac(decodeChars(6, 1794, '\0').intern(), dt1);
            if (fingerprint != null) {
                jsonObject.put(decodeChars(10, 1800, '\0').intern(),
                        fingerprint);
            }
            lastPingTime = System.currentTimeMillis();

            // six and seven bracket only the POST. Their difference in milliseconds is reported
            // after the try block when positive.
            six = System.currentTimeMillis();
            JSONObject response = HttpRequestSender.sendPostRequest(SmiClient.getInstance().getContext(), urlToPost, jsonObject.toString(), data, ApiConfig.DEFAULT_CONFIG);
            seven = System.currentTimeMillis();
            HttpRequestSender.getLastStatusCode();

            // On any non-200 status, a code field in the body sets resultCode; a non-numeric code
            // throws into the catch block. The run is marked failed either way.
            if (200 != HttpRequestSender.getLastStatusCode()) {
                String responseMessage = "";
                if (response.has(decodeChars(4, 1894, '\u89fb').intern())) {
                    String wrong_ids = response.getString(decodeChars(4, 1894, '\u89fb').intern());
                    this.resultCode = Integer.valueOf(wrong_ids).intValue();
                    responseMessage += decodeChars(13, 1946, '\0').intern() + this.resultCode;
                } else {
                    responseMessage += decodeChars(23, 1959, '\uc958').intern() + HttpRequestSender.getLastStatusCode();
                }

                this.resultType = 3;
                if (response.has(decodeChars(4, 1982, '\u0e9d').intern())) {
                    applySettings(response.getJSONObject(decodeChars(4, 1982, '\u0e9d').intern()));
                }
                // 20014 schedules a PeriodBoundaryTask 30 minutes later, except for network type
                // 7.
                if (resultCode == 20014) {
                    int type = getNetworkType();
                    if (type != 7) {
                        PeriodBoundaryTask runnable = new PeriodBoundaryTask(SmiClient.getInstance().getContext(), type);
                        scheduler.schedule(runnable, 30, TimeUnit.MINUTES);
                    }

                }

                if (20426 == this.resultCode) {
                    if (hasSettings()) {
                        SmiController.getInstance().requestRefresh();
                    }
                }

                Reporter.sendReport(Reporter.getParamName(Reporter.Field2.NAME), Reporter.getKeyName(Reporter.EventType.FAILURE), response.toString(), this.resultCode);
            } else {

                // The success event is reported before the body is parsed. The body must hold a
                // nested object with a code, or the run fails in the catch block.
                Reporter.sendReport(Reporter.getParamName(Reporter.Field2.NAME), Reporter.getKeyName(Reporter.EventType.SUCCESS), decodeChars(7, 1881, '\u5482').intern(), -1);
                String statusCheck = response.getJSONObject(decodeChars(6, 1888, '\0').intern())
                        .getString(decodeChars(4, 1894, '\u89fb').intern());
                this.resultCode = Integer.parseInt(statusCheck.trim());
                // Only the one fixed code value counts as success; any other code marks the run
                // failed.
                if (!statusCheck.equals(decodeChars(1, 1898, '\0').intern())) {
                    String responseMessage = decodeChars(13, 1946, '\0').intern() + this.resultCode;
                    this.resultType = 3;
                } else {
                    int step = opIndex + 47;
                    opCounter = step % 128;

                    // The base time is kept in memory and in preferences before the response is
                    // parsed.
                    baseMillis = System.currentTimeMillis();
                    PreferenceStore.putLong(decodeChars(12, 4341, '\u204c').intern(), baseMillis);
                    String average = decodeChars(12, 1899, '\0').intern();

                    this.dataSent = false;
                    this.parseResponse(response);
                    // Only for the DEFAULT client: the response, with elapsedMillis when non-zero,
                    // is encrypted and stored together with the current bytesSent count.
                    if (ApiClient.DEFAULT == this.cacheClient) {
                        int base = opIndex;
                        opCounter = (base + 19) % 128;
                        if (0 != elapsedMillis) {
                            int next = base + 11;
                            opCounter = next % 128;
                            if (next % 2 == 0) {
                                response.put(decodeChars(93, 31242, '\u1b6e').intern(), elapsedMillis);
                            } else {
                                response.put(decodeChars(11, 1911, '\u1b6e').intern(), elapsedMillis);
                            }
                        }
                        String data2 = response.toString();
                        CipherHelper cihelper = CipherHelper.getInstance();
                        PreferenceStore.putString(decodeChars(17, 355, '\0').intern(), cihelper.encrypt(data2));

                        PreferenceStore.putLong(decodeChars(21, 425, '\uea97').intern(), bytesSent.get());
                    }
                    if (hasSettings()) {
                        SmiController.getInstance().requestSync();
                    }

                }
            }

            // Reached on every run that does not throw. run itself only assigns resultType 3, so
            // the second removal depends on a value set elsewhere.
            PreferenceStore.remove(decodeChars(13, 601, '\ud22e').intern());
            if (2 == this.resultType) {
                PreferenceStore.remove(decodeChars(10, 345, '\u21db').intern());
            }
            // Cleared only by a run that completes, which re-enables the retry below.
            SyncTask.retryScheduled = false;
        } catch (Exception e) {

            this.resultType = 3;

            this.lastException = e;
            // A non-200 status replaces resultCode. An exception after a 200 reply keeps any code
            // already parsed.
            int code = HttpRequestSender.getLastStatusCode();
            if (200 != code) {
                this.resultCode = code;
            }

            // A retry is scheduled only for one fixed appId2 value, 120 seconds later. It is
            // scheduled at most once until a completed run clears retryScheduled.
            if (this.appId2 != null && this.appId2.equals(decodeChars(9, 547, '\0').intern())) {
                ReportTimerTask reportTimer = new ReportTimerTask(SmiClient.getInstance().getContext(), SyncTask.appId);
                if (!SyncTask.retryScheduled) {
                    SyncTask.retryScheduled = true;
                    scheduledTask = scheduler.schedule(reportTimer, 120, TimeUnit.SECONDS);
                }
            }

        }
        long diff = seven - six;
        if (diff > 0)
            AnalyticsThread.getInstance().reportSeven(diff);
    }

	private static String savedValue;

	public final String getAuthToken() {
		int v = (opIndex + 101) % 128;
		opCounter = v;
		if (v % 2 == 0) {
			String str = this.authToken2;
			int i = 45 / 0;
			return str;
		}
		return this.authToken2;
	}

	public final int getResultCode() {
		int v = (opCounter + 43) % 128;
		opIndex = v;
		if (v % 2 != 0) {
			int i = this.resultCode;
			int i2 = 88 / 0;
			return i;
		}
		return this.resultCode;
	}

	public final String getSubscriberId() {
		int v = (opIndex + 9) % 128;
		opCounter = v;
		String str = this.imei;
		int v2 = (opIndex + 75) % 128;
		opCounter = v2;
		return str;
	}

	public final String getCallbackUrl() {
		int v = (opCounter + 45) % 128;
		opIndex = v;
		if (v % 2 != 0) {
			throw null;
		}
		return this.callbackUrl;
	}

	public final boolean isConnected2() {
		int v = (opCounter + 79) % 128;
		opIndex = v;
		boolean ret = this.forceFlag;
		int v2 = v + 27;
		opCounter = v2 % 128;
		if (v2 % 2 == 0) {
			throw null;
		}
		return ret;
	}

	public final String getCarrierName() {
		int v = (opIndex + 9) % 128;
		opCounter = v;
		boolean z = v % 2 != 0;
		String str = this.carrierName;
		if (z) {
			return str;
		}
		int i = 29 / 0;
		return str;
	}

	public final String getPackageName2() {
		int v = (opCounter + 57) % 128;
		opIndex = v;
		if (v % 2 != 0) {
			throw null;
		}
		String cn = this.clientId;
		if (cn != null) {
			int v2 = (v + 1) % 128;
			opCounter = v2;
			if (v2 % 2 == 0) {
				cn.isEmpty();
				throw null;
			}
			if (!cn.isEmpty()) {
				return clientId;
			}
		}
		// Falls back to the application's package name when clientId is null or empty.
		return SmiClient.getInstance().getContext().getApplicationContext().getPackageName();
	}

	public final String getResultMessage() {
		int v = (opCounter + 21) % 128;
		opIndex = v;
		String str = this.baseUrl;
		if (v % 2 != 0) {
			int i = 49 / 0;
		}
		opIndex = (opCounter + 87) % 128;
		return str;
	}

	public final boolean isRoaming() {
		int v = (opCounter + 3) % 128;
		opIndex = v;
		if (v % 2 != 0) {
			throw null;
		}
		return this.cacheEnabled2;
	}

	/**
	 * Returns false for null, empty or malformed input and for a URL with an empty host.
	 */
	public static boolean isTrustedHost(String urlStr) {
		int v = opIndex;
		opCounter = (v + 85) % 128;
		boolean z = false;
		if (urlStr != null) {
			v += 65;
			opCounter = v % 128;
			if (v % 2 == 0) {
				boolean isEmpty = urlStr.isEmpty();
				int i = 70 / 0;
				if (isEmpty) {
					return z;
				}
			} else if (urlStr.isEmpty()) {
				return z;
			}
			try {
				String host = new URL(urlStr).getHost();
				if (!host.isEmpty()) {
					z = host.endsWith(decodeChars(11, 270, '\u1170').intern());
				}
			} catch (MalformedURLException e) {
				e.getMessage();
			}
		}
		return z;
	}

	/**
	 * A resultCode of -1 leaves the code out. A null or empty source leaves the source out. The
	 * status is prefixed only when non-empty.
	 */
	private static String formatMessage(String status, String logTag, int resultCode, String statusText, String source) {
		String formatted;
		if (resultCode == -1) {
			if (source != null) {
				int v = opIndex + 83;
				opCounter = v % 128;
				if (v % 2 == 0) {
					source.length();
					throw null;
				}
				if (source.length() != 0) {
					formatted = String.format(decodeChars(7, 927, '\ud135').intern(), logTag, statusText, source);
				} else {
					formatted = String.format(decodeChars(4, 923, '\0').intern(), logTag, statusText);
				}
			} else {
				formatted = String.format(decodeChars(4, 923, '\0').intern(), logTag, statusText);
			}
		} else if (source == null || source.length() == 0) {
			formatted = String.format(decodeChars(7, 934, '\0').intern(), logTag, Integer.valueOf(resultCode), statusText);
		} else {
			formatted = String.format(decodeChars(10, 941, '\0').intern(), logTag, Integer.valueOf(resultCode), statusText, source);
		}
		if (status != null) {
			int v = opIndex + 21;
			opCounter = v % 128;
			if (v % 2 == 0) {
				status.length();
				throw null;
			}
			if (status.length() > 0) {
				formatted = new StringBuilder(status).append(decodeChars(3, 951, '\0').intern()).append(formatted).toString();
			}
		}
		return formatted;
	}

	/**
	 * A missing global setting reads as 0, so it counts as disabled.
	 */
	public static boolean isSettingEnabled(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), decodeChars(16, 907, '\u39a0').intern(), 0) != 0;
	}

	public final int getResultType() {
		opCounter = (opIndex + 67) % 128;
		int i = this.resultType;
		opCounter = (opIndex + 75) % 128;
		return i;
	}

	public final int getAttemptCount2() {
		int v = (opCounter + 103) % 128;
		opIndex = v;
		int i = resultCode2;
		int v2 = v + 91;
		opCounter = v2 % 128;
		if (v2 % 2 == 0) {
			throw null;
		}
		return i;
	}

	public static void setProxyHost(String str) {
		int v = opCounter;
		opIndex = (v + 37) % 128;
		cachedValue = str;
		opIndex = (v + 61) % 128;
	}

	// Interleaves the characters of the API key with pieces of both inputs.
	private String buildKey(String p1, String p2) {
		StringBuilder sb = new StringBuilder(decodeChars(3, 1187, '\0').intern());
		String key = this.apiKey2;
		if (key != null && key.length() < 4) {
			opIndex = (opCounter + 15) % 128;
			return "";
		}
		try {
			sb.append(this.apiKey2.charAt(3));
			sb.append(p1.substring(0, 6));
			sb.append(this.apiKey2.charAt(0));
			sb.append(p2.substring(0, 4));
			sb.append(this.apiKey2.charAt(2));
			sb.append(p1.substring(6));
			sb.append(this.apiKey2.charAt(1));
			sb.append(p2.substring(4));
		} catch (IndexOutOfBoundsException e) {
			return sb.toString();
		}
		opIndex = (opCounter + 89) % 128;
		return sb.toString();
	}

	/**
	 * Lists are compared as sets, so reordering or duplicates alone count as no change. A null or
	 * unchanged list stores nothing and sends no start.
	 */
	public static void setPackageList(List<String> list) {
		if (list != null) {
			int v = opCounter + 1;
			int v2 = v % 128;
			opIndex = v2;
			List<String> current = hostList;
			if (v % 2 != 0) {
				int i = 78 / 0;
			}
			boolean same;
			if (current == null) {
				v2 += 117;
				opCounter = v2 % 128;
				same = false;
			} else {
				same = new HashSet<>(list).equals(new HashSet<>(current));
			}
			if (!same) {
				// Marks the list as changed so that execute bypasses its cached response on the
				// next call.
				PreferenceStore.putBoolean(decodeChars(13, 601, '\ud22e').intern(), true);
				registerConfigLists();
				Set<String> hashSet3 = new HashSet<>();
				hashSet3.addAll(list);
				hostList = list;
				PreferenceStore.putStringSet(decodeChars(7, 1647, '\0').intern(), hashSet3);
				SmiController.getInstance().sendStart();
				return;
			}
		}
		decodeChars(31, 2134, '\0').intern();
	}

	/**
	 * The checks run in a fixed order, and each early return fixes resultType. Type 3 always comes
	 * with baseUrl set to the endpoint, which is "" when request was null or empty.
	 */
	public static SyncTask execute(Context context, String request, String accessToken, String accessPointName, boolean connected) throws Exception {
		// Preferences are reloaded once: clearing encryptionEnabled makes later calls keep the
		// static values. client must already be non-null for its toString() default.
		if (context != null && encryptionEnabled) {
			connectTimeout = PreferenceStore.getInt(decodeChars(12, 131, '\0').intern(), connectTimeout);
			fallbackCode = PreferenceStore.getInt(decodeChars(11, 143, '\0').intern(), fallbackCode);
			maxRetries = PreferenceStore.getInt(decodeChars(13, 154, '\0').intern(), maxRetries);
			batchSize = PreferenceStore.getInt(decodeChars(13, 167, '\0').intern(), batchSize);
			cachingEnabled = PreferenceStore.getBoolean(decodeChars(14, 180, '\u9b6d').intern(), cachingEnabled);
			batchEnabled = PreferenceStore.getBoolean(decodeChars(14, 194, '\0').intern(), batchEnabled);
			cacheEnabled = PreferenceStore.getBoolean(decodeChars(20, 208, '\0').intern(), false);
			defaultEnabled = PreferenceStore.getBoolean(decodeChars(22, 228, '\u2825').intern(), true);
			client = NetworkMonitor.parse(PreferenceStore.getString(decodeChars(20, 250, '\0').intern(), client.toString()));
			encryptionEnabled = false;
		}
		// Cleared on every call, so a marker from an earlier call never carries over.
		pendingKey = "";
		SyncTask task = new SyncTask();
		if (request != null && !request.isEmpty()) {
			opCounter = (opIndex + 89) % 128;
			task.endpoint = request;
		}
		appId = accessToken;
		// context is dereferenced here even though the block above allowed null.
		task.clientId = context.getApplicationContext().getPackageName();
		task.accessPointName = accessPointName;
		// Connected case: returns type 1 and stops any running roaming monitor so it cannot keep
		// running.
		if (isNetworkConnected(SmiClient.getInstance().getContext())) {
			task.resultType = 1;
			task.baseUrl = task.endpoint;
			if (configStore != null) {
				opIndex = (opCounter + 77) % 128;
				System.out.println(decodeChars(21, 324, '\0').intern());
				configStore.stop();
				configStore = null;
			}
			return task;
		}
		// No network at all: type 3 with code 100013.
		if (!isNetworkAvailable(context)) {
			task.resultType = 3;
			task.baseUrl = task.endpoint;
			task.resultCode = 100013;
			return task;
		}
		// Waits for the init thread so that disabled and the status code below reflect its
		// finished state.
		Thread thread = syncThread;
		if (thread != null && thread.isAlive()) {
			syncThread.join();
		}
		if (disabled) {
			task.resultType = 3;
			task.baseUrl = task.endpoint;
			return task;
		}
		int statusCode = NetworkInitThread.getStatusCode();
		// A positive init status ends the call with that code unless isThrottled() holds.
		if (statusCode > 0) {
			opCounter = (opIndex + 93) % 128;
			if (!isThrottled()) {
				task.resultType = 3;
				task.baseUrl = task.endpoint;
				task.resultCode = statusCode;
				return task;
			}
		}
		long period = PreferenceStore.getLong(decodeChars(10, 345, '\u21db').intern(), -1L);
		boolean in;
		// Proceeds when the cached entry exists, when the stored time has passed, or when none was
		// stored, since the -1 default is always exceeded.
		if (!PreferenceStore.contains(decodeChars(17, 355, '\0').intern()) && System.currentTimeMillis() <= period) {
			in = false;
		} else {
			if (-1L != period) {
				opIndex = (opCounter + 45) % 128;
				pendingKey = decodeChars(2, 372, '\u075e').intern();
			}
			in = true;
		}
		if (!in) {
			task.resultType = 3;
			task.baseUrl = task.endpoint;
			task.resultCode = statusCode;
			return task;
		}
		// A matching host is used as-is with type 5, without a request.
		if (isTrustedHost(request)) {
			task.baseUrl = request;
			task.resultType = 5;
			return task;
		}
		Thread worker = null;
		try {
			if (connected) {
				task.appId2 = decodeChars(9, 547, '\0').intern();
			}
			if (request != null && !request.toString().isEmpty()) {
				task.serverUri = new URI(request);
			}
			if (NetworkInitThread.isSessionValid() && !NetworkInitThread.isActive()
					&& NetworkInitThread.isEnabled() && !active) {
				task.resultType = 3;
				task.baseUrl = task.endpoint;
				reportStatus(NetworkInitThread.isActive(), NetworkInitThread.isEnabled());
				return task;
			}
			if (PreferenceStore.getPreferences() == null) {
				throw new Exception(decodeChars(30, 614, '\u3253').intern());
			}
			// This cache path runs only when the flag that setPackageList raises on a list change
			// is unset and isThrottled() holds. A changed list therefore always skips the cached
			// response, and the else branch drops the cached entries.
			if (!PreferenceStore.getBoolean(decodeChars(13, 601, '\ud22e').intern(), false) && isThrottled()) {
				CipherHelper instance = CipherHelper.getInstance();
				String cached = PreferenceStore.getString(decodeChars(17, 355, '\0').intern(), null);
				if (cached != null) {
					JSONObject jSONObject = new JSONObject(instance.decrypt(cached));
					baseMillis = PreferenceStore.getLong(decodeChars(12, 4341, '\u204c').intern(), 0L);
					task.dataSent = true;
					task.parseResponse(jSONObject);
					if (request != null && !request.isEmpty()) {
						task.baseUrl = task.buildRequestUrl();
					}
					return task;
				}
			} else {
				ArrayList<String> arrayList = new ArrayList<>();
				arrayList.add(decodeChars(17, 355, '\0').intern());
				arrayList.add(decodeChars(21, 425, '\uea97').intern());
				PreferenceStore.removeAll(arrayList);
			}
			boolean onMainThread;
			// Android forbids network work on the main thread. From the main thread the task runs
			// on a worker that is joined below; elsewhere it runs inline.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				onMainThread = true;
			} else {
				opCounter = (opIndex + 19) % 128;
				onMainThread = false;
			}
			// Off the main thread the task runs inline; on it, a worker thread runs it and is joined.
			if (!onMainThread) {
				task.run();
			} else {
				worker = new Thread(task);
				worker.start();
			}
		} catch (Exception e) {
			// Reported first, then rethrown unchanged to the caller.
			Reporter.sendReport(Reporter.getParamName(Reporter.Field2.ERROR), Reporter.getKeyName(Reporter.EventType.ERROR), e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName(), -1);
			throw e;
		}
		if (worker != null) {
			try {
				// An interrupted join is ignored; the task state is read as it stands.
				worker.join();
			} catch (Exception e) {
			}
		}
		// run() keeps its own failure in lastException instead of throwing, so it is reported
		// here.
		if (task.lastException != null) {
			Reporter.sendReport(Reporter.getParamName(Reporter.Field2.ERROR), Reporter.getKeyName(Reporter.EventType.ERROR), task.lastException.getMessage() != null ? task.lastException.getMessage() : task.lastException.getClass().getSimpleName(), -1);
		}
		dispatchKeyed();
		int type = task.resultType;
		// Only a result that run() marked as accepted gets a built request URL. Every other
		// outcome falls back to type 3 with the plain endpoint.
		if (type != 2) {
			int v = opIndex + 21;
			opCounter = v % 128;
			if (v % 2 == 0 ? type != 65 : type != 6) {
				task.resultType = 3;
				task.baseUrl = task.endpoint;
				return task;
			}
		}
		task.baseUrl = task.buildRequestUrl();
		return task;
	}

	/**
	 * Stops any existing monitor before replacing it, so only one runs at a time.
	 */
	private static void startOverlay(Context context, int i) {
		int v = opCounter;
		opIndex = (v + 65) % 128;
		RoamingMonitor monitor = configStore;
		if (monitor != null) {
			opIndex = (v + 81) % 128;
			monitor.stop();
			configStore = null;
		}
		(configStore = new RoamingMonitor(context)).start(i);
	}

	/**
	 * Returns null on any failure. Base64 flag 0 is DEFAULT, which wraps lines and ends with a
	 * newline. The data bytes use the platform default charset.
	 */
	private static String computeHmac(String key, String data) {
		String str = null;
		try {
			Mac instance = Mac.getInstance(decodeChars(8, 1489, '\u63f7').intern());
			instance.init(new SecretKeySpec(key.getBytes(decodeChars(5, 1497, '\0').intern()), instance.getAlgorithm()));
			str = Base64.encodeToString(instance.doFinal(data.getBytes()), 0);
		} catch (Exception e) {
			return str;
		}
		opIndex = (opCounter + 121) % 128;
		return str;
	}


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
            apiKey_ = settings.getString(decodeChars(7, 2382, '\uc6f6').intern()).trim();
        }
        if (settings.has(decodeChars(10, 2389, '\0').intern()))
            appVersion_ = settings.getString(decodeChars(10, 2389, '\0').intern()).trim();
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
            ReportSender.getInstance().setActive(batchProcessingStatus);
        }

        // While batch processing is on, the scheduling flag and period are not pushed, so the
        // sender keeps its earlier values.
        if (!batchProcessingStatus) {
            boolean batchScheduling = false;
            if (jObj.has(decodeChars(19, 2690, '\u9d36').intern())) {
                batchScheduling = jObj.getBoolean(decodeChars(19, 2690, '\u9d36').intern());

            }
            ReportSender.getInstance().setPaused(batchScheduling);

            // 60 is used when the period key is absent.
            int batchPeriod = 60;
            if (jObj.has(decodeChars(16, 2709, '\uf081').intern())) {
                batchPeriod = jObj.getInt(decodeChars(16, 2709, '\uf081').intern());
            }
            ReportSender.getInstance().setIntervalMinutes(batchPeriod);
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
        // replaces it. A null deviceId2 is treated as empty.
        if (deviceId2 != null && !deviceId2.isEmpty() && !isDefaultProfile() || !jObj.has(decodeChars(13, 3035, '\0').intern()))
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
        boolean wifiConnected = connected = networkStatus != null && networkStatus.isConnected();
        int nextStep = opIndex + 3;
        opCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            // deliberately faults on this branch
            int trap = 27 / 0;
        }
        return wifiConnected;
    }
    private static int alternateCode;
    public static String localServerPort;

    public static void launchForHost(String host) {
        int step = opIndex + 117;
        opCounter = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            throw null;
        } else if (host == null ? true : host.equalsIgnoreCase(appId)) {
            decode(32, 2211, '\uaecd').intern();
            int step2 = opCounter + 19;
            opIndex = step2 % 128;
            int i = step2 % 2;
        } else {
            int step3 = opIndex + 45;
            opCounter = step3 % 128;
            int i2 = step3 % 2;
            String key = decode(13, 601, '\ud22e').intern();
            PreferenceStore.putBoolean(key, true);
            registerConfigLists();
            appId = host;
            CipherHelper util = CipherHelper.getInstance();
            try {
                String appIdToStore = util.encrypt(host);
                String key2 = decode(6, 1702, '\ud2c9').intern();
                PreferenceStore.putString(key2, appIdToStore);
                SmiController.getInstance().sendStart();
            } catch (Exception e) {
                String key3 = Reporter.getParamName(Reporter.Field2.MESSAGE);
                String key4 = Reporter.getKeyName(Reporter.EventType.ERROR);
                Reporter.sendReport(key3, key4, decode(15, 2196, '\0').intern() + e, -1);
            }
        }
    }

    private static String interleave(String a, String b) {
        StringBuilder sb = new StringBuilder(decode(3, 1187, '\0').intern());
        try {
            sb.append(a.substring(0, 6));
            sb.append(b.substring(0, 6));
            sb.append(a.substring(6));
            sb.append(b.substring(6));
        } catch (IndexOutOfBoundsException e) {
            return sb.toString();
        }
        int step = opIndex + 39;
        opCounter = step % 128;
        int i = step % 2;
        return sb.toString();
    }

    private static void reportStatus(boolean isActive, boolean alternate) {
        if (!isActive) {
            if (alternate) {
                int step = opCounter + 71;
                opIndex = step % 128;
                if (step % 2 != 0) {
                    startOverlay(SmiClient.getInstance().getContext(), alternateCode);
                    throw null;
                }
                startOverlay(SmiClient.getInstance().getContext(), alternateCode);
                return;
            }
            startOverlay(SmiClient.getInstance().getContext(), fallbackCode);
            int step = opCounter + 13;
            opIndex = step % 128;
            int i = step % 2;
        }
        int step = opCounter + 41;
        opIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    public static void startProbe(Context context) {
        int step = opCounter + 65;
        opIndex = step % 128;
        int i = step % 2;
        if (syncThread == null || !syncThread.isAlive()) {
            syncThread = new NetworkInitThread(context);
            syncThread.start();
            int step2 = opCounter + 97;
            opIndex = step2 % 128;
            int i2 = step2 % 2;
        }
        int step3 = opCounter + 117;
        opIndex = step3 % 128;
        if ((step3 % 2 != 0 ? '4' : 'C') == '4') {
            throw null;
        }
    }

    public static String resolveUrl(Context context, String url) throws Exception {
        activeFlag = false;
        StringBuilder sb = new StringBuilder();
        String resolved = null;
        String stripParam;
        boolean isStripping;
        if (url.contains(decode(7, 3769, '\u8aff').intern())) {
            int step = opIndex + 9;
            opCounter = step % 128;
            int i = step % 2;
            stripParam = url.substring(decode(7, 3769, '\u8aff').intern().length());
            isStripping = true;
        } else {
            stripParam = null;
            isStripping = false;
        }
        SyncTask task = execute(context, url, "", "", false);
        boolean succeed = task.resultType == 2;
        if (succeed) {
            if (isStripping) {
                int step2 = opIndex + 33;
                opCounter = step2 % 128;
                int i2 = step2 % 2;
                String key = sb.append(decode(7, 2550, '\0').intern()).append(clientAddress)
                        .append(decode(1, 981, '\u2cda').intern()).append(decode(20, 3776, '\0').intern())
                        .append(decode(1, 3796, '\0').intern()).append(stripParam).toString();
                resolved = fetchHeader(key);
            } else {
                resolved = task.buildRequestUrl();
                int step3 = opCounter + 119;
                opIndex = step3 % 128;
                int i3 = step3 % 2;
            }
        }
        if (resolved == null) {
            int step4 = opCounter + 107;
            opIndex = step4 % 128;
            if (step4 % 2 != 0) {
                int x = 88 / 0;
            }
        } else {
            url = resolved;
        }
        return url;
    }

    public static void enqueueEvent(String evtLabel, HashMap<String, String> dataMap) {
        String deviceId2 = clientAddress;
        Reporter trackingRecord = new Reporter(ReportScheduler.currentTimestamp(), evtLabel, dataMap, deviceId2);
        synchronized (completedQueue) {
            if (completedQueue.size() == 1000) {
                completedQueue.poll();
            }
            completedQueue.offer(trackingRecord);
        }
    }

    public static String codeName(int code) {
        switch (code) {
            case 0:
                return decode(7, 3569, '\u9631').intern();
            case 1:
                return decode(4, 3535, '\u0320').intern();
            case 2: {
                String s = decode(4, 3493, '\ufae6').intern();
                int step = opIndex + 21;
                opCounter = step % 128;
                if (step % 2 != 0) {
                    return s;
                }
                int x = 88 / 0;
                return s;
            }
            case 3:
                return decode(4, 3565, '\0').intern();
            case 4: {
                String s = decode(4, 3489, '\0').intern();
                int step = opIndex + 13;
                opCounter = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return s;
            }
            case 5:
                return decode(11, 3502, '\u415f').intern();
            case 6: {
                String s = decode(11, 3513, '\udb5e').intern();
                int step = opCounter + 59;
                opIndex = step % 128;
                int i = step % 2;
                return s;
            }
            case 7:
                return decode(5, 3484, '\u44dd').intern();
            case 8:
                return decode(5, 3539, '\0').intern();
            case 9:
                return decode(5, 3553, '\0').intern();
            case 10:
                return decode(4, 3544, '\0').intern();
            case 11:
                return decode(4, 3558, '\0').intern();
            case 12:
                return decode(11, 3524, '\0').intern();
            case 13:
                return decode(3, 3562, '\ucfde').intern();
            case 14:
                return decode(5, 3497, '\u9326').intern();
            case 15:
                return decode(5, 3548, '\0').intern();
            default:
                return decode(7, 3569, '\u9631').intern();
        }
    }

    public static void startCheck(String name, Context context, String value, int code, boolean flag, List<String> items, List<String> hosts) {
        hostList = hosts;
        // Whether to wait for the worker thread to finish
        boolean networkPresent = false;

        try {
            if (isNetworkConnected(context)) {
                networkPresent = true;
            } else if (PreferenceStore.getPreferences() == null) {
                int step = opIndex + 113;
                opCounter = step % 128;
                int i = step % 2;
            } else if (NetworkInitThread.isExpired() || isThrottled()) {
                networkPresent = true;
            } else {
                decode(22, 4466, '\0').intern();
                String hostPattern = null;
                String sessionId = NetworkInitThread.getAccountId();
                String userId = NetworkInitThread.getSessionId();
                boolean haveIds = false;
                if (sessionId != null && userId != null) {
                    int step = opIndex + 61;
                    opCounter = step % 128;
                    int i = step % 2;
                    haveIds = sessionId.length() != 0 && userId.length() != 0;
                }

                // Fall back to the operator code of the current network
                if (!haveIds) {
                    String networkOperator = ((TelephonyManager) context.getApplicationContext()
                            .getSystemService(decode(5, 1549, '\uf5a0').intern())).getNetworkOperator();
                    sessionId = networkOperator.substring(0, 3);
                    userId = networkOperator.substring(3);
                    int step = opCounter + 113;
                    opIndex = step % 128;
                    int i = step % 2;
                }

                if (sessionId != null && userId != null && sessionId.length() > 0 && userId.length() > 0) {
                    String packageName = HashUtil.hexDigest(context.getPackageName());

                    hostPattern = userId + decode(1, 981, '\u2cda').intern() +
                            sessionId + decode(1, 981, '\u2cda').intern() + packageName +
                            decode(11, 270, '\u1170').intern();
                }

                if (resolveHost(hostPattern) != null) {
                    SyncTask syncTaskInstance = new SyncTask();
                    syncTaskInstance.cacheEnabled2 = true;
                    serverUrl = hostPattern;
                    syncTaskInstance.resultCode2 = 8043;
                    processPending(context.getApplicationContext(), syncTaskInstance);
                    decode(19, 4507, '\ue30e').intern();
                    int step = opIndex + 113;
                    opCounter = step % 128;
                    int i = step % 2;
                } else {
                    decode(19, 4488, '\uaf8d').intern();
                }
            }
        } catch (Exception e1) {
        }

        Thread workerThread = new UploadThread(name, context, value, code, flag, items, hosts);
        workerThread.start();

        if (networkPresent) {
            try {
                decode(26, 4557, '\ue946').intern();
                workerThread.join();
                decode(22, 4583, '\0').intern();
                return;
            } catch (InterruptedException e) {
            }
        }
        int step = opCounter + 99;
        opIndex = step % 128;
        if (step % 2 != 0) {
            int x = 8 / 0;
        }
    }

    private static void processPending(Context ctx, final SyncTask config) {
        ConnectionServer session = activeSession;
        if (session == null) {
            long startTime = System.currentTimeMillis();
            ConnectionServer newSession = new ConnectionServer(config);
            int assignedPort = newSession.assignPort();
            if (assignedPort > 0) {
                String portKey = decode(9, 3437, '\0').intern();
                if (PropertyBridge.install(ctx, portKey, assignedPort)) {
                    newSession.start2();
                    activeSession = newSession;
                }

                // Report analytics
                AnalyticsThread.getInstance().reportEight(
                        System.currentTimeMillis() - startTime
                );
                int step = opCounter + 113;
                opIndex = step % 128;
                int i = step % 2;
            }
            Analytics2.getInstance().setMobileActive(true);
            return;
        }
        session.setConfig(config);
        int step = opIndex + 67;
        opCounter = step % 128;
        int i = step % 2;
    }

    public static SmiResult resolveVideo(Context context, Object params, String cookie) {
        int step = opCounter + 11;
        opIndex = step % 128;
        int i = step % 2;
        Object srcId = null;
        if (i != 0) {
            throw null;
        }
        if (activeSession != null) {
            SmiResult result = new SmiResult();
            result.setSdState(SdState.SD_AVAILABLE);
            result.setSdReason(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
            result.setVideoObject(params);
            return result;
        }

        // Rebuilds the video object through reflection, resolving each of its URLs
        SmiResult result = null;
        try {
            Class<?> smiVideoObjectClazz = Class.forName(decode(40, 3935, '\0').intern());
            Class<?> set2Clazz = Class.forName(decode(44, 3975, '\ue22e').intern());
            Class<?> urlInfoClazz = Class.forName(decode(34, 4019, '\u2d5e').intern());
            Class<?> smiClsClz = Class.forName(decode(33, 4053, '\u4592').intern());
            Class.forName(decode(53, 4086, '\0').intern());

            Set<Object> smiSet = new HashSet<>();

            Method getUrlsMethod = params.getClass().getMethod(decode(20, 4139, '\0').intern());
            getUrlsMethod.setAccessible(true);
            Map localObj = (Map) getUrlsMethod.invoke(params);

            Iterator localItr = localObj.entrySet().iterator();

            while (localItr.hasNext()) {
                Map.Entry pairs = (Map.Entry) localItr.next();

                new StringBuilder().append(decode(11, 4159, '\uedb4').intern())
                        .append(pairs.getKey())
                        .append(decode(3, 4170, '\0').intern())
                        .append(pairs.getValue());

                Object v = pairs.getValue();
                Method valuesMethod = v.getClass().getMethod(decode(10, 4173, '\ud931').intern());
                valuesMethod.setAccessible(true);
                Set values = (Set) valuesMethod.invoke(v);

                Iterator iter = values.iterator();
                while (iter.hasNext()) {
                    Object item = iter.next();

                    Method getPropertyValueMethod = item.getClass().getMethod(decode(15, 4196, '\0').intern());
                    getPropertyValueMethod.setAccessible(true);
                    srcId = getPropertyValueMethod.invoke(item);

                    Method getPropertyValueMethod2 = item.getClass().getMethod(decode(6, 4211, '\0').intern());
                    getPropertyValueMethod2.setAccessible(true);
                    String propertyValue = (String) getPropertyValueMethod2.invoke(item);

                    String urlString;
                    try {
                        SyncTask syc2 = execute(context, propertyValue, cookie, "", false);

                        result = new SmiResult(syc2);
                        urlString = result.getUrl();

                        if (result.getSdState() != SdState.SD_AVAILABLE) {
                            throw new Exception(decode(28, 4230, '\0').intern());
                        }
                    } catch (Exception e) {
                        new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
                        throw new Exception(decode(28, 4230, '\0').intern());
                    }

                    int step2 = opIndex + 117;
                    opCounter = step2 % 128;
                    int i2 = step2 % 2;

                    Object urlInfoObj = urlInfoClazz.getConstructor(String.class).newInstance(urlString);
                    smiSet.add(urlInfoObj);

                    int step9 = opCounter + 89;
                    opIndex = step9 % 128;
                    int i4 = step9 % 2;
                }
                localItr.remove();
            }

            Set<Object> srcToSet = new HashSet<>();
            srcToSet.add(set2Clazz.getConstructor(Set.class, smiVideoObjectClazz).newInstance(smiSet, srcId));

            Method smiClzDefaultMethod = params.getClass().getMethod(decode(13, 4271, '\0').intern());
            smiClzDefaultMethod.setAccessible(true);
            Object srcSmiClz = smiClzDefaultMethod.invoke(params);

            Object smiVideoObj = smiClsClz.getConstructor(Map.class, Set.class).newInstance(srcSmiClz, srcToSet);
            result.setVideoObject(smiVideoObj);
        } catch (Exception e) {
            result = new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
        }

        if (result.getSdState() != SdState.SD_AVAILABLE) {
            result.setVideoObject(params);
        }
        return result;
    }

/**
 *  Attempts to establish a socket channel to the server.
 */
public static int connectWithRetry(SyncTask sync) throws Exception {
    long t1 = System.currentTimeMillis();
    SocketChannel channel;
    int attempts = 0;

    decodeChars(22, 4757, '\0').intern();
    String destAddr = clientAddress + decodeChars(1, 981, '\u2cda').intern() + serverUrl;

    int port = sync.resultCode2;
    while (true) {
        try {
            channel = SocketConnection.openChannel(destAddr, port);
            if (channel != null) {
                break;
            }
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            throw ste;
        } catch (Exception e) {
            e.getMessage();
            String fmt = Reporter.getParamName(Reporter.Field2.SOCKET_CONNECT);
            String key = Reporter.getKeyName(Reporter.EventType.CONNECTION_ERROR);
            String errStr = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            Reporter.sendReport(fmt, key, errStr, -1);
        }
        if (++attempts > 1 || initialized) {
            decodeChars(20, 4978, '\u40d7').intern();
            return SdPhase.STEP_TWO;
        }
    }

    int i = opIndex + 39;
    opCounter = i % 128;
    if (i % 2 != 0) {
        decodeChars(21, 4878, '\0').intern();
        long t2 = System.currentTimeMillis();
        AnalyticsThread.getInstance().reportFour(t2 - t1);
    } else {
        decodeChars(19, 31408, '\0').intern();
        long t2 = System.currentTimeMillis();
        AnalyticsThread.getInstance().reportFour(t2 * t1);
    }
    int result;
    try {
        channel.configureBlocking(i % 2 != 0);
        if (initialized) {
            int j = opCounter + 101;
            opIndex = j % 128;
            channel.socket().setSoTimeout(1800);
        }
        int status = SocketConnection.sendHandshake(channel, true);
        if (SocketConnection.ChannelState.PENDING == status) {
            int j = opCounter + 39;
            opIndex = j % 128;
            result = SdPhase.STEP_ONE;
        } else if (SocketConnection.ChannelState.COMPLETE == status) {
            result = SdPhase.STEP_FOUR;
        } else {
            result = SdPhase.STEP_TWO;
        }
    } catch (SocketException se) {
        se.printStackTrace();
        throw se;
    } catch (Exception e) {
        result = SdPhase.STEP_TWO;
    } finally {
        try { channel.close(); } catch (IOException ioe) {}
    }

    return result;
}

    /**
     *  Returns whether the mobile network is connected or connecting
     */
    public static boolean isNetworkAvailable(Context context) throws Exception {
        int i = opCounter + 51;
        opIndex = i % 128;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(decodeChars(12, 811, '\0').intern());
        if (cm == null) {
            throw new Exception(decodeChars(34, 823, '\u84d8').intern());
        }
        NetworkInfo mobileInfo = cm.getNetworkInfo(0);
        boolean available = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        int j = opIndex + 31;
        opCounter = j % 128;
        return available;
    }

        public static void notifyListeners(Context context, SmiResult smiResult) {
        SmiClient.getInstance();
        SmiClient.setSdState(smiResult.getSdState());

        if (context instanceof SdStateChangeListener) {
            int i = opCounter + 89;
            opIndex = i % 128;
            smiResult.getSdState().getStatusCode();
            ((SdStateChangeListener) context).onChange(smiResult);
        }

        // Notify all listeners who have been registered to listen for notification
        for (SdStateChangeListener listener : new ArrayList<>(stateListeners)) {
            int j = opCounter + 61;
            opIndex = j % 128;
            listener.onChange(smiResult);
        }
    }

    // Copies the non-empty values of the known keys into keyTable
    private static void parseConfig(JSONObject config) throws JSONException {
        if (keyTable == null) {
            keyTable = new String[9];
        }

        if (config.has(decodeChars(2, 5649, '\0').intern())) {
            String detAddress = config.getString(decodeChars(2, 5649, '\0').intern());
            if (detAddress != null) {
                int i = opCounter + 67;
                opIndex = i % 128;
                if (i % 2 != 0) {
                    detAddress.isEmpty();
                    throw null;
                }
                if (!detAddress.isEmpty()) {
                    int j = opCounter + 75;
                    opIndex = j % 128;
                    keyTable[0] = detAddress;
                }
            }
        }

        if (config.has(decodeChars(5, 5651, '\ub33c').intern())) {
            int k = opCounter + 99;
            opIndex = k % 128;
            String fmtStr = config.getString(decodeChars(5, 5651, '\ub33c').intern());
            if (fmtStr != null && !fmtStr.isEmpty()) {
                keyTable[1] = fmtStr;
            }
        }

        if (config.has(decodeChars(10, 5656, '\u588e').intern())) {
            String apiPath = config.getString(decodeChars(10, 5656, '\u588e').intern());
            if (apiPath != null) {
                int k = opCounter + 101;
                opIndex = k % 128;
                if (!apiPath.isEmpty()) {
                    keyTable[2] = apiPath;
                }
            }
        }

        if (config.has(decodeChars(10, 5666, '\ufd0c').intern())) {
            String clPath = config.getString(decodeChars(10, 5666, '\ufd0c').intern());
            if (clPath != null && !clPath.isEmpty()) {
                keyTable[3] = clPath;
            }
        }

        if (config.has(decodeChars(10, 5676, '\0').intern())) {
            String strVal = config.getString(decodeChars(10, 5676, '\0').intern());
            if (strVal != null) {
                int n = opCounter + 21;
                opIndex = n % 128;
                if (n % 2 != 0) {
                    strVal.isEmpty();
                    throw null;
                }
                if (!strVal.isEmpty()) {
                    keyTable[4] = strVal;
                }
            }
        }

        if (config.has(decodeChars(10, 5686, '\ucd36').intern())) {
            String prefix = config.getString(decodeChars(10, 5686, '\ucd36').intern());
            if (prefix != null && !prefix.isEmpty()) {
                keyTable[5] = prefix;
            }
        }

        if (config.has(decodeChars(7, 5696, '\0').intern())) {
            int p = opCounter + 107;
            opIndex = p % 128;
            String extPort;
            if (p % 2 != 0) {
                extPort = config.getString(decodeChars(25, 16078, '\0').intern());
            } else {
                extPort = config.getString(decodeChars(7, 5696, '\0').intern());
            }
            if (extPort != null && !extPort.isEmpty()) {
                int r = opCounter + 1;
                opIndex = r % 128;
                keyTable[6] = extPort;
            }
        }

        if (config.has(decodeChars(10, 5703, '\0').intern())) {
            String clProxyHost = config.getString(decodeChars(10, 5703, '\0').intern());
            if (clProxyHost != null) {
                int s = opIndex + 11;
                opCounter = s % 128;
                if (s % 2 == 0) {
                    clProxyHost.isEmpty();
                    throw null;
                }
                if (!clProxyHost.isEmpty()) {
                    s = opCounter + 91;
                    opIndex = s % 128;
                    if (s % 2 != 0) {
                        keyTable[48] = clProxyHost;
                    } else {
                        keyTable[7] = clProxyHost;
                    }
                }
            }
        }

        if (config.has(decodeChars(5, 5713, '\0').intern())) {
            String clProxyPort = config.getString(decodeChars(5, 5713, '\0').intern());
            if (clProxyPort != null && !clProxyPort.isEmpty()) {
                int u = opIndex + 31;
                opCounter = u % 128;
                if (u % 2 == 0) {
                    keyTable[43] = clProxyPort;
                } else {
                    keyTable[8] = clProxyPort;
                }
            }
        }
    }

    public static void sendEvent(String event_name, Properties props) {
        int t = opCounter + 81;
        opIndex = t % 128;
        if (t % 2 != 0) {
            SmiClient.getInstance().getContext();
            throw null;
        }

        if (SmiClient.getInstance().getContext() != null) {
            int t1 = opIndex + 3;
            opCounter = t1 % 128;
            if (t1 % 2 == 0) {
                RemoteConfig config = NetworkInitThread.config;
                throw null;
            }
            RemoteConfig config = NetworkInitThread.config;
            String vendorHost;
            if (config == null) {
                vendorHost = resolveDeviceIdentifier();
                int t2 = opIndex + 55;
                opCounter = t2 % 128;
            } else {
                vendorHost = config.normalizeUrl(resolveDeviceIdentifier());
            }

            if (!vendorHost.isEmpty() && cachingEnabled) {
                Bundle eventData = new Bundle();

                eventData.putString(decodeChars(9, 3875, '\ubb89').intern(), event_name);
                eventData.putSerializable(decodeChars(12, 3884, '\0').intern(), props);

                if (isRunning) {
                    eventData.putString(decodeChars(5, 1681, '\0').intern(), clientAddress);
                }
                eventData.putString(decodeChars(11, 3896, '\u39f8').intern(), deviceId);
                eventData.putBoolean(decodeChars(4, 3907, '\0').intern(), connected);
                eventData.putBoolean(decodeChars(3, 3911, '\ua227').intern(), true);

                EventDispatcher.getInstance().sendBundle(eventData);
            }
        }
    }
    public static void sendEventIfReady(String event_name, Properties props) {
        int i3 = opCounter + 51;
        opIndex = i3 % 128;
        if (i3 % 2 != 0) {
            Context context = SmiClient.getInstance().getContext();
            int i = 85 / 0;
            if (context == null) {
                return;
            }
        } else if (SmiClient.getInstance().getContext() == null) {
            return;
        }

        RemoteConfig config = NetworkInitThread.config;
        String vendorHost = config != null ? config.normalizeUrl(resolveDeviceIdentifier()) : resolveDeviceIdentifier();
        if (!vendorHost.isEmpty() && batchEnabled) {
            Bundle eventData = new Bundle();
            eventData.putString(decodeChars(9, 3875, '\ubb89').intern(), event_name);

            if (props != null) {
                int i4 = opCounter + 109;
                opIndex = i4 % 128;
                int length;
                int offset;
                if (i4 % 2 != 0) {
                    length = 114;
                    offset = 19263;
                } else {
                    length = 12;
                    offset = 3884;
                }
                eventData.putSerializable(decodeChars(length, offset, '\0').intern(), props);
            }

            if (isRunning) {
                eventData.putString(decodeChars(5, 1681, '\0').intern(), clientAddress);
            }
            eventData.putString(decodeChars(11, 3896, '\u39f8').intern(), deviceId);
            eventData.putBoolean(decodeChars(4, 3907, '\0').intern(), connected);

            EventDispatcher.getInstance().sendBundle(eventData);
            int i6 = opIndex + 91;
            opCounter = i6 % 128;
        }
    }
    public static boolean handleFailure(Context context, SmiResult smiResult, Exception error) throws Exception {
        int i = opIndex;
        int i8 = i + 23;
        opCounter = i8 % 128;
        ScheduledFuture future = scheduledTask;
        boolean terminate = false;

        if (future != null) {
            int i9 = i + 43;
            opCounter = i9 % 128;
            if (error == null) {
                i += 95;
                opCounter = i % 128;
                future.cancel(false);
            }
        }

        if (activeSession != null) {
            int i10 = opCounter + 123;
            opIndex = i10 % 128;
            PropertyBridge.init(context);
            activeSession.stop();
            activeSession = null;
            Analytics2.getInstance().applyDataUsage(false, SmiClient.getInstance().getEnabled());
            terminate = true;
        }

        SyncTask.notifyListeners(context, smiResult);
        int i11 = opCounter + 47;
        opIndex = i11 % 128;

        return terminate;
    }

    private static String resolveHost(String host) {
        int i = opIndex + 117;
        opCounter = i % 128;
        String resolved = null;
        if (i % 2 == 0) {
            throw null;
        }
        if (host == null) {
            return null;
        }

        // Looks up the host's address on a background task
        AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
            private static int taskIndex = 1;
            private static int taskCounter;
            private static char[] keyChars = {};
            private static long seedKey = 7904160764250562703L;

            private static String lookupAddress(String... params) {
                String hostAddress;
                try {
                    InetAddress rawIP = InetAddress.getByName(params[0]);
                    String tag = SyncTask.logTag;
                    new StringBuilder().append(decodeName().intern()).append(params[0]).toString();
                    hostAddress = rawIP.getHostAddress();
                } catch (UnknownHostException ignored) {
                    String tag = SyncTask.logTag;
                    return null;
                }
                int j = taskCounter + 53;
                taskIndex = j % 128;
                return hostAddress;
            }

            private static String decodeName() {
                int j = taskCounter + 27;
                taskIndex = j % 128;
                char[] chars;
                if (j % 2 == 0) {
                    chars = new char[29];
                } else {
                    chars = new char[22];
                }
                int n = 0;
                while (n < 22) {
                    int k = taskCounter + 67;
                    taskIndex = k % 128;
                    if (k % 2 != 0) {
                        chars[n] = (char) (int) (keyChars[n] ^ n * seedKey ^ 0xdfd4L);
                        n++;
                        continue;
                    }
                    chars[n] = (char) (int) (keyChars[n] * (n | seedKey) % 57300L);
                    n += 118;
                }
                String name = new String(chars);
                int m = taskIndex + 43;
                taskCounter = m % 128;
                return name;
            }

            @Override
            public final String doInBackground(String... params) {
                int j = taskCounter + 35;
                taskIndex = j % 128;
                if (j % 2 == 0) {
                    lookupAddress(params);
                    throw null;
                }
                return lookupAddress(params);
            }
        };
        try {
            resolved = task.execute(host).get();
            new StringBuilder().append(host).append(decodeChars(2, 4371, '\u3c7a').intern()).append(resolved).toString();
        } catch (Exception ignored) {
            return resolved;
        }
        int j = opIndex + 31;
        opCounter = j % 128;
        return resolved;
    }

    // Returns the value of the first matching response header, or null
    private static String fetchHeader(String url) {
        HttpGet request = new HttpGet(url);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = FirebasePerfHttpClient.execute(client, request);
            if (HttpURLConnection.HTTP_OK == response.getStatusLine().getStatusCode()) {
                Header[] headers = response.getAllHeaders();
                int length = headers.length;
                for (int i = 0; i < length; i++) {
                    int j = opIndex + 121;
                    opCounter = j % 128;
                    int p = (j % 2);
                    Header header = headers[i];
                    if ((p == 0 ?
                            header.getName().equalsIgnoreCase(decodeChars(16, 9334, '\u6620').intern()) :
                            header.getName().equalsIgnoreCase(decodeChars(8, 3797, '\u6620').intern())
                    ))
                        return new String(header.getValue());
                }
            }
        } catch (Exception ignored) {
            // request failures fall through to null
        } finally {
            client.getConnectionManager().shutdown();
        }
        int n = opIndex + 75;
        opCounter = n % 128;
        return null;
    }
	private static char[] cipherChars;
	private static long cipherKey;

	public static SmiResult buildResult(Object videoStartObj) {
		int i = opCounter;
		int i1 = i + 3;
		opIndex = i1 % 128;
		if (activeSession != null) {
			i += 77;
			opIndex = i % 128;
			if (i % 2 != 0) {
				return resolveVideo(SmiClient.getInstance().getContext(), videoStartObj, appId);
			}
			SmiResult resolveVideo = resolveVideo(SmiClient.getInstance().getContext(), videoStartObj, appId);
			int trap = 4 / 0;
			return resolveVideo;
		}
		SmiResult smiResult = new SmiResult();
		smiResult.setSdState(SdState.SD_NOT_AVAILABLE);
		smiResult.setSdReason(SdReason.SD_NOT_AVAILABLE_SD_REGISTRATION_NOT_DONE);
		smiResult.setVideoObject(videoStartObj);
		int i3 = opIndex + 27;
		opCounter = i3 % 128;
		return smiResult;
	}

	public static void initialize(Context context) {
		int i = opCounter + 13;
		opIndex = i % 128;
		int i2 = i % 2;
		busy = true;

		try {
			Context applicationContext = context.getApplicationContext();
			StringDecoder.empty = applicationContext.getPackageName();
			if (i2 == 0) {
				activeFlag = false;
			} else {
				activeFlag = true;
			}
			if (syncThread == null || !syncThread.isAlive()) {
				syncThread = new NetworkInitThread(context);
				syncThread.start();
			}
			prepareEnvironment();
			Handler handler2 = new Handler(applicationContext.getMainLooper());
			String stringValue = loadConfigString();
			final SyncTask execute = execute(context, "", stringValue, "", true);

			final SmiResult smiResult2 = new SmiResult(execute);
			// Result types other than 2 and 6 end the start-up here
			if (execute.resultType != 2 && execute.resultType != 6) {
				isRunning = false;
				EventDispatcher.updateResult(smiResult2);
				EventDispatcher.flush(applicationContext);
				final Context ctx = applicationContext;
				handler2.post(new Runnable() {
					private static int runCounter = 1;
					private static int runIndex;

					@Override
					public final void run() {
						int i6 = runCounter + 39;
						runIndex = i6 % 128;
						if (i6 % 2 != 0) {
							throw null;
						}
						if (scheduledTask != null && getLastException(execute) == null) {
							scheduledTask.cancel(false);
						}
						try {
							if (!SyncTask.handleFailure(ctx, smiResult2, getLastException(execute))) {
								return;
							}
							int i8 = runIndex + 113;
							runCounter = i8 % 128;
							if (i8 % 2 == 0) {
								smiResult2.getSdState();
								throw null;
							}
							if (smiResult2.getSdState() != SdState.WIFI) {
								EventDispatcher.dispatch(SmiClient.getInstance().getContext(), EventDispatcher.NotificationType.STATUS, execute.getResultType());
							}
						} catch (Exception ignored) {
						}
					}
				});
			} else if (ReportSender.getInstance().shouldSend()) {
				smiResult2.setSdReason(SdReason.SD_NOT_AVAILABLE_ZERO_BALANCE_CAMPAIGN);
				smiResult2.setSdState(SdState.SD_NOT_AVAILABLE);
				handler2.post(new Runnable() {
					public void run() {
						notifyListeners(SmiClient.getInstance().getContext(), smiResult2);
					}
				});
			} else {
				isRunning = true;
				long j = bytesSent.get() - System.currentTimeMillis();
				ReportTimerTask operationTask = new ReportTimerTask(context, stringValue);
				if (scheduledTask != null) {
					scheduledTask.cancel(false);
					scheduledTask = null;
				}

				int tryToSync = SdPhase.STEP_ONE;
				try {
					instance = execute;
					if ((SmiClient.getInstance().getEnabled() ? lastRunMillis : lastSentMillis) < System.currentTimeMillis()) {
						tryToSync = tryToSync(execute);
						if (tryToSync == SdPhase.STEP_ONE) {
							try {
								scheduleDeadlines();
							} catch (Exception ignored) {
							}
						}
					}
				} catch (Exception ignored) {
				}
				if (SdPhase.STEP_THREE != tryToSync) {
					if (tryToSync == SdPhase.STEP_ONE) {
						if (activeSession != null) {
							int i3 = opIndex + 53;
							opCounter = i3 % 128;
							logEnabled = true;
						} else {
							logEnabled = false;
						}
						processPending(applicationContext, execute);

						if (ReportSender.getInstance().isActive()) {
							smiResult2.setSdReason(SdReason.SD_AVAILABLE_ONLY_FOR_ZERO_BALANCE_USERS);
						} else {
							smiResult2.setSdReason(SdReason.SD_REASON_NONE);
						}
						EventDispatcher.updateResult(smiResult2);
						final Context context_final = applicationContext;
						handler2.post(new Runnable() {
							private static int runCounter = 1;
							private static int runIndex;
							private static int indexOffset = -1951729240;
							private static byte[] messageData = {};
							private static int charOffset = -1520908426;

							// Decodes a message from messageData
							private static String decodeMessage(int index, int base, short delta) {
								StringBuilder builder = new StringBuilder();
								byte[] data = messageData;
								int count = 1;
								if (data == null) {
									throw null;
								}
								int offset = indexOffset;
								byte length = data[index + offset];
								if (length > 0) {
									int position = index + length - 2 + offset + 1;
									char c = (char) (base + charOffset);
									builder.append(c);
									while (count < length) {
										byte[] current = messageData;
										if (current == null) {
											throw null;
										}
										int i5 = runCounter + 87;
										runIndex = i5 % 128;
										c += (byte) (current[position] + delta);
										builder.append(c);
										count++;
										int i7 = runCounter + 115;
										runIndex = i7 % 128;
										position--;
									}
								}
								return builder.toString();
							}

							@Override
							public final void run() {
								try {
									keepWebView(new WebView(context_final));
								} catch (Exception e) {
									decodeMessage(1951729240, 1520908495, (short) -71).intern();
								}
								EventDispatcher.dispatch(context_final, EventDispatcher.NotificationType.STATUS, execute.getResultType());
								decodeMessage(1951729278, 1520908541, (short) -120).intern();
								if (!isActive()) {
									int i6 = runIndex + 47;
									runCounter = i6 % 128;
									notifyListeners(context_final, smiResult2);
								}
								int i6 = runIndex + 89;
								runCounter = i6 % 128;
								if (i6 % 2 == 0) {
									throw null;
								}
							}
						});
					} else if (tryToSync == SdPhase.STEP_TWO) {
						j = 300000L;
						smiResult2.setSdReason(SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE);
						smiResult2.setSdState(SdState.SD_NOT_AVAILABLE);
						handler2.post(new Runnable() {
							public void run() {
								notifyListeners(SmiClient.getInstance().getContext(), smiResult2);
							}
						});
					} else {
						j = 0L;
					}
					if (j > 0) {
						int i3 = opIndex + 97;
						opCounter = i3 % 128;
						int i4 = i3 % 2;
						if (!(i4 != 0)) {
							scheduledTask = scheduler.schedule(operationTask, j, TimeUnit.MILLISECONDS);
						} else {
							scheduledTask = scheduler.schedule(operationTask, j, TimeUnit.MILLISECONDS);
							throw null;
						}
					}
				}
			}
			if (!enabled) {
				enabled = true;
				ReportScheduler.scheduleImmediate(applicationContext);
			}
		} catch (Exception ignored1) {
		}
		busy = false;
	}

	public static void attachWebView(WebView webView) {
		activeFlag = false;
		if (activeSession != null) {
			int i = opIndex + 93;
			opCounter = i % 128;
			int i2 = opIndex + 47;
			opCounter = i2 % 128;
			boolean even = i2 % 2 == 0;
			Context applicationContext = webView.getContext().getApplicationContext();
			int length;
			int offset;
			if (even) {
				length = 9;
				offset = 3437;
			} else {
				length = 72;
				offset = 31983;
			}
			PropertyBridge.install(applicationContext, decodeChars(length, offset, '\u0000').intern(), activeSession.getPort());
		}
	}

	public static void addStateListener(SdStateChangeListener sdStateChangeListener) {
		int i = opIndex + 29;
		opCounter = i % 128;
		stateListeners.add(sdStateChangeListener);
		int i3 = opIndex + 51;
		opCounter = i3 % 128;
	}

	// The pieces joined into this class call decodeChars under the name decode as well.
	private static String decode(int length, int offset, char key) {
		return decodeChars(length, offset, key);
	}

	// Decodes an obfuscated string from cipherChars
	private static String decodeChars(int length, int offset, char key) {
		int i2 = opIndex + 9;
		opCounter = i2 % 128;
		char[] chars;
		int index;
		if (i2 % 2 == 0) {
			chars = new char[length];
			index = 0;
		} else {
			chars = new char[length];
			index = 1;
		}
		while (index < length) {
			int i4 = opCounter + 45;
			opIndex = i4 % 128;
			if (i4 % 2 != 0) {
				chars[index] = (char) (int) (cipherChars[offset + index] ^ index * cipherKey ^ key);
				index++;
				continue;
			}
			long value = cipherChars[offset - index];
			chars[index] = (char) (int) (index % cipherKey * value + key);
			index += 20;
		}
		return new String(chars);
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/** Set when the app asks for a check itself (SmiClient.checkSd). */
	public static boolean flag;

	/** Whether NetworkInitThread checks the throttle before it loads the settings; nothing turns it on. */
	public static boolean throttleCheckEnabled;

	/** Shortest session (seconds) UsageTracker books as a session; the code sets no minimum. */
	private static int minDurationSeconds;

	public static int getMinDurationSeconds() {
		return minDurationSeconds;
	}

	/** True once a check has run and its task is kept (initialize sets instance). */
	public static boolean isReady() {
		return instance != null;
	}

	/** True while the app's device key is stored, i.e. the SDK has settings to refresh or sync. */
	private static boolean hasSettings() {
		return !SmiClient.getStoredKey().isEmpty();
	}

	/** The keys the settings' first list names (SyncTask$2 fills it), checked by isWhitelisted/isAllowed. */
	public static Set<String> getIgnoredKeys() {
		return allowList;
	}

	/** The keys the settings' second list names (SyncTask$4 fills it), checked by isWhitelisted/isAllowed. */
	public static Set<String> getAllowedKeys() {
		return allowedKeys;
	}

	private void processApps(JSONArray keys) {
		new SyncTask$2(this, keys).run();
	}

	private void processNetworks(JSONArray keys) {
		new SyncTask$4(this, keys).run();
	}

	/** True when the settings ask for the device's location in the usage report. */
	public static boolean isCellInfoEnabled() {
		return cellInfoEnabled;
	}

	/** A start begins with cleared run/send times, so its first check is not held back. */
	private static void prepareEnvironment() {
		resetCounters();
	}

	/** The access token a start checks with: the stored SD token (empty when none is stored). */
	private static String loadConfigString() {
		return SmiClient.getSdToken();
	}

	/** Makes the next check reload the stored settings (execute reads them again while this is set). */
	public static void refreshState() {
		encryptionEnabled = true;
	}

	/**
	 * Phase a finished check leads to: a check the gateway confirmed (result types 2 and 6) starts the
	 * session (STEP_ONE), WIFI waits for the mobile network (STEP_TWO), anything else ends (STEP_THREE).
	 */
	private static int tryToSync(SyncTask task) {
		int resultType = task.getResultType();
		if (resultType == 2 || resultType == 6) {
			return SdPhase.STEP_ONE;
		}
		if (resultType == SdState.WIFI.getStatusCode()) {
			return SdPhase.STEP_TWO;
		}
		return SdPhase.STEP_THREE;
	}

	/** Roaming ended: the SDK checks again. */
	public static void onRoamingEnded() {
		SmiController.getInstance().requestSync();
	}

	/** Roaming began: reported as execute reports it (the overlay for the roaming state). */
	public static void reportPending() {
		reportStatus(NetworkInitThread.isActive(), NetworkInitThread.isEnabled());
	}

	// Integer-coded phases compared against the result of tryToSync
	public static final class SdPhase {
		private static boolean tableMode = true;
		private static boolean fallbackMode = true;
		private static int decodeOffset;
		private static int phaseCounter;
		private static char[] decodeTable;
		public static final int STEP_ONE;
		public static final int STEP_TWO;
		public static final int STEP_THREE;
		public static final int STEP_FOUR;
		private static final int[] allValues;
		private static int phaseIndex;

		static {
			phaseIndex = 1;
			decodeOffset = 91;
			decodeTable = new char[]{};
			decode("").intern();
			STEP_ONE = 1;
			decode("").intern();
			STEP_TWO = 2;
			decode("").intern();
			STEP_THREE = 3;
			decode("").intern();
			STEP_FOUR = 4;
			allValues = new int[]{1, 2, 3, 4};
			int i = phaseCounter + 123;
			phaseIndex = i % 128;
			if (i % 2 == 0) {
				throw null;
			}
		}

		public static int[] values() {
			int i = phaseIndex + 77;
			phaseCounter = i % 128;
			int[] result;
			if (i % 2 != 0) {
				result = allValues.clone();
				int trap = 50 / 0;
			} else {
				result = allValues.clone();
			}
			int i1 = phaseCounter + 97;
			phaseIndex = i1 % 128;
			return result;
		}

		private static String decode(String s) {
			try {
				byte[] bytes = s.getBytes("");
				char[] table = decodeTable;
				int offset = decodeOffset;
				if (tableMode) {
					int i1 = phaseIndex + 21;
					phaseCounter = i1 % 128;
					int length = bytes.length;
					char[] chars = new char[length];
					int index = i1 % 2 != 0 ? 1 : 0;
					for (; index < length; index++) {
						chars[index] = (char) (table[bytes[length - 1 - index] + 127] - offset);
					}
					return new String(chars);
				}
				if (fallbackMode) {
					throw null;
				}
				throw null;
			} catch (Throwable undeclared) {
				throw sneakyThrow(undeclared);
			}
		}

		protected SdPhase() {
		}

		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
