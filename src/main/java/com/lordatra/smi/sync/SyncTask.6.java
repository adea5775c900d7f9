package com.lordatra.smi.sync;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiController;
import com.lordatra.smi.config.CipherHelper;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RoamingMonitor;
import com.lordatra.smi.events.TrackingRecord;
import com.lordatra.smi.log.PreferenceStore;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;

public class SyncTask implements Serializable, Runnable {
	
	public static final String logTag;
	
	private static RoamingMonitor configStore;
	
	private String accessPointName = "";
	
	private String clientId = "";
	
	private String endpoint = "";
	
	private String baseUrl = "";
	
	private String appId2 = "";
	
	private static String pendingKey;
	
	private int resultType;
	
	public static String deviceId;
	
	public static boolean enabled;
	
	public static ScheduledFuture scheduledTask;
	
	public static boolean initialized;
	
	private boolean dataSent;
	
	private int resultCode = 0;
	
	private Exception lastException;
	
	private URI serverUri;
	
	private static List<String> hostList;
	
	private static long baseMillis;
	
	private static int maxRetries;
	
	private static String cachedValue;
	
	private static NetworkInitThread syncThread;
	
	private static int batchSize;

	private static String cachedDeviceId;

	private static String savedValue;

	private static boolean active;

	private static boolean disabled;

	private static boolean defaultEnabled;

	private static int connectTimeout;

	private static int fallbackCode;

	private static boolean cacheEnabled;

	private static boolean batchEnabled;

	private static boolean cachingEnabled;

	private static String appId;

	public static NetworkMonitor client;

	public static ScheduledExecutorService scheduler;

	public static volatile ArrayBlockingQueue<TrackingRecord> eventQueue;

	public static volatile ArrayBlockingQueue<TrackingRecord> completedQueue;

	private String callbackUrl;

	private String authToken2;

	private int resultCode2;

	private boolean cacheEnabled2;

	private boolean forceFlag;

	private String imei;

	private String carrierName;

	private String apiKey2;

	private static int configValue;

	private static boolean encryptionEnabled;
	private static int opCounter;
	private static int opIndex;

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
			TrackingRecord.sendReport(TrackingRecord.getParamName(TrackingRecord.Field2.ERROR), TrackingRecord.getKeyName(TrackingRecord.EventType.ERROR), e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName(), -1);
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
			TrackingRecord.sendReport(TrackingRecord.getParamName(TrackingRecord.Field2.ERROR), TrackingRecord.getKeyName(TrackingRecord.EventType.ERROR), task.lastException.getMessage() != null ? task.lastException.getMessage() : task.lastException.getClass().getSimpleName(), -1);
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

}
