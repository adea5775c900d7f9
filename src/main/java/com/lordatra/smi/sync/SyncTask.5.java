package com.lordatra.smi.sync;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiController;
import com.lordatra.smi.banalytics.AnalyticsThread;
import com.lordatra.smi.config.CipherHelper;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RemoteConfig;
import com.lordatra.smi.events.TrackingRecord;
import com.lordatra.smi.log.GeoLocation;
import com.lordatra.smi.log.LocationProvider;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.monitor.SessionMonitor;
import com.lordatra.smi.network.ApiConfig;
import com.lordatra.smi.network.HttpRequestSender;
import com.lordatra.smi.status.StatusText;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds one JSON request describing the telephony network, device and session, signs it, posts it
 * and records the outcome in resultCode and resultType. The static fields carry state across runs.
 */
public class SyncTask implements Serializable, Runnable {
    // branch counters; their parity picks paths, some of which throw
    private static int opIndex;
    private static String[] storedStrings;
    public static final String logTag;
    public static ScheduledFuture scheduledTask;
    private static SessionMonitor sessionMonitor;
    private static String deviceId2;
    private static String lastStatus;
    public static ScheduledExecutorService scheduler;
    private static String appId;
    private static List<String> hostList;
    private static String clientAddress;
    private static boolean active;
    public static boolean initialized;
    private static boolean retryScheduled;
    private static AtomicLong bytesSent;
    private static StatusText statusText;
    private static long lastUpdateTime;
    private static boolean syncPending;
    private static String lastResponse;
    private static long elapsedMillis;
    public static String networkTypeName;
    private static boolean forceRefresh;
    private static boolean reportEnabled;
    private static int retryCount;
    private static long lastPingTime;
    private static volatile String cachedAccountId;
    private static volatile boolean allowSend;
    private static final Set<String> hostSet;
    private static final Set<String> appSet;
    private static long baseMillis;
    private static boolean locationEnabled;
    private static String pendingKey;
    private static int opCounter;
    private URI serverUri;
    private Exception lastException;
    private String deviceId = "";
    private String accessPointName = "";
    private boolean ackReceived = false;
    private String appId2 = "";
    private int resultCode = 0;
    private String appId3;
    private int resultType;
    private ApiClient cacheClient;
    private boolean cacheEnabled2;
    private boolean dataSent;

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
        toSmiResult(SmiClient.getInstance().getContext());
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
                if (!SyncTask.cachedAccountId.isEmpty()) {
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

                TrackingRecord.sendReport(TrackingRecord.getParamName(TrackingRecord.Field2.NAME), TrackingRecord.getKeyName(TrackingRecord.EventType.FAILURE), response.toString(), this.resultCode);
            } else {

                // The success event is reported before the body is parsed. The body must hold a
                // nested object with a code, or the run fails in the catch block.
                TrackingRecord.sendReport(TrackingRecord.getParamName(TrackingRecord.Field2.NAME), TrackingRecord.getKeyName(TrackingRecord.EventType.SUCCESS), decodeChars(7, 1881, '\u5482').intern(), -1);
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
}
