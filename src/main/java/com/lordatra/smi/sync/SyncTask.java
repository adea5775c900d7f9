package com.lordatra.smi.sync;

import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RoamingMonitor;
import com.lordatra.smi.events.TrackingRecord;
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

/**
 * Only instance fields take part in serialization. Every static field below is shared by the whole
 * process and is neither written nor restored with an object.
 */
public class SyncTask implements Serializable, Runnable {
	private static long baseMillis;
	private static long lastRunMillis;
	private static int opCounter;
	private static String[] keyTable;
	private static char[] charBuffer;
	private static long decodeKey;
	public static final String logTag;
	public static ScheduledFuture scheduledTask;
	private static ConnectionServer activeSession;
	private static RoamingMonitor configStore;
	private static String authToken;
	private static int batchSize;
	private static boolean debugEnabled;
	private static boolean defaultEnabled;
	private static boolean logEnabled;
	private static String apiKey;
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
	private static String appVersion;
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
	private static int opIndex;
	private static int attemptCount;
	private static int concurrency;
	private static int errorCount;
	private static int connectTimeout;
	private static int configValue;
	private static boolean allowSend;
	private static boolean enabled;
	private static boolean logRequests;
	public static boolean forceRefresh;
	public static NetworkMonitor client;
	private static boolean cacheEnabled;
	private static long elapsedMillis;
	/**
	 * volatile covers only the queue reference. ArrayBlockingQueue is itself bounded and
	 * thread-safe, so adding to a full queue fails or blocks depending on the method called.
	 */
	public static volatile ArrayBlockingQueue<TrackingRecord> eventQueue;
	public static volatile ArrayBlockingQueue<TrackingRecord> completedQueue;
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
	private static String apiKey2;
	private static int fallbackCode;
	private static List<SdStateChangeListener> stateListeners;
	private static int maxRetries;
	private URI serverUri;
	private Exception lastException;
	/**
	 * These fields start as empty strings rather than null.
	 */
	private String endpoint = "";
	private String baseUrl = "";
	private String clientId = "";
	private boolean hasHost = false;
	private String accessPointName = "";
	private boolean ackReceived = false;
	private String appId5 = "";
	private int resultCode = 0;
	/**
	 * Final instance fields must be assigned exactly once during construction and cannot change
	 * afterwards.
	 */
	private final String appKey;
	private String authToken2;
	private String appId4;
	private int resultType;
	private SyncState cacheClient;
	private int resultCode2;
	private final String carrierName;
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
}
