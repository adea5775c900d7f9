package com.lordatra.smi.banalytics;

import android.content.Context;
import android.text.TextUtils;

import com.lordatra.smi.Analytics;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiController;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.StringDecoder;
import com.lordatra.smi.log.GeoLocation;
import com.lordatra.smi.log.LocationProvider;
import com.lordatra.smi.sync.SyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics2 {

    private DataCounters dataUsage = null;
    private UsageMonitor sessionState = null;
    private UsageCounter trafficTracker = null;
    private SyncAlarmScheduler usageClock = null;

    private static Analytics2 instance = null;

    private Analytics2() {
        dataUsage = new DataCounters();
        sessionState = new UsageMonitor();
        trafficTracker = new UsageCounter();
        usageClock = new SyncAlarmScheduler();
    }

    private synchronized void refreshUsage() {
        boolean sdkActive;
        try {
            sdkActive = SyncTask.isSdkActive();
        } catch (Exception e) {
            sdkActive = false;
            applySessionState(sdkActive, SmiClient.getInstance().getEnabled());
            applyDataUsage(sdkActive, SmiClient.getInstance().getEnabled());
            return;
        }
        applySessionState(sdkActive, SmiClient.getInstance().getEnabled());
        applyDataUsage(sdkActive, SmiClient.getInstance().getEnabled());
    }

    /**
     * Joins the two network values with a separator; without them, splits the fallback
     * code into its first three digits and the rest.
     * @return The joined key, or an empty string if the fallback code is not numeric
     */
    private static String buildSessionKey() {
        if (NetworkInitThread.getAccountId() != null &&
                !NetworkInitThread.getAccountId().isEmpty() &&
                NetworkInitThread.getSessionId() != null &&
                !NetworkInitThread.getSessionId().isEmpty()) {
            return NetworkInitThread.getAccountId() + decodeString(1, 33, '\0').intern() +
                    NetworkInitThread.getSessionId();

        } else {
            int accountId;
            int sessionId;
            try {
            accountId = Integer.parseInt(StringDecoder.valueA.substring(3));
            sessionId = Integer.parseInt(StringDecoder.valueA.substring(0, 3));

            return sessionId + decodeString(1, 33, '\0').intern() + accountId;

            } catch (NumberFormatException e){

            }
        }
        return "";
    }

    private synchronized void applySessionState(boolean sdkActive, boolean sdkPaused) {
        sessionState.recordUsage(sdkActive, sdkPaused);
    }

    public static synchronized Analytics2 getInstance() {
        if (instance == null) {
            synchronized (Analytics2.class) {
                if (instance == null) {
                    instance = new Analytics2();
                }
            }
        }
        return instance;
    }

    public final void resetAll() {
        trafficTracker.reset();
        sessionState.getPrimaryCounter().reset();
        sessionState.getSecondaryCounter().reset();
    }

    public final class SessionTotal {
        private long totalSeconds;

        private int sessionCount;

        public SessionTotal(long totalSeconds, int sessionCount) {
            this.totalSeconds = totalSeconds;
            this.sessionCount = sessionCount;
        }

        public final long getTotalSeconds() {
            return totalSeconds;
        }

        public final int getSessionCount() {
            return sessionCount;
        }
    }

    public final void enableTracking() {

        Context context = SmiClient.getInstance().getContext();

        try {
            if (!usageClock.isEnabled()) {
                return;
            }

            if (!SyncTask.isNetworkAvailable(context)) {
                return;
            }

            SmiController.getInstance().sendFlag(true);

        } catch (Exception e) {
            return;
        }
    }

    public final synchronized void applyDataUsage(boolean sdkActive, boolean sdkPaused) {
        DataCounters.refresh(sdkActive, sdkPaused);
    }

    public final UsageMonitor getMonitor() {
        return sessionState;
    }

    public final SyncAlarmScheduler getClock() {
        return usageClock;
    }

    public final Analytics buildAnalytics() {
        refreshUsage();
        Analytics currentAnalytics = new Analytics();
        currentAnalytics.setSdDataUsage(DataCounters.getTotalUsage());
        currentAnalytics.setCellularSessionTime(sessionState.getPrimaryTotal());
        currentAnalytics.setWifiSessionTime(sessionState.getSecondaryTotal());

        return currentAnalytics;
    }

    public final String buildPayload() throws JSONException {
        String toSend = "";
        JSONObject vsaint = new JSONObject();
        JSONObject syncJson = new JSONObject();
        String accId = NetworkInitThread.getDeviceId();
        if (accId == null || accId.isEmpty()) {
            accId = StringDecoder.valueB;
        }
        syncJson.put(decodeString(2, 57, '\0').intern(), accId);
        syncJson.put(decodeString(6, 59, '\ufffa').intern(), buildSessionKey());
        int fallbacks = trafficTracker.getFallbackCount();
        int hooks = trafficTracker.getHookCount();

        if (fallbacks > 0) {
            syncJson.put(decodeString(3, 65, '\0').intern(), fallbacks);
        }
        if (hooks > 0) {
            syncJson.put(decodeString(3, 68, '\uabe1').intern(), hooks);
        }
        long starting = usageClock.getLastSyncTime() / 1000;
        syncJson.put(decodeString(2, 71, '\0').intern(), starting);
        syncJson.put(decodeString(10, 73, '\ud9c2').intern(), System.currentTimeMillis());

        if (SyncTask.isCellInfoEnabled()) {
        	Context context = SmiClient.getInstance().getContext();
            GeoLocation gpsData = LocationProvider.getLastLocation(context);
            if (gpsData != null) {
                syncJson.put(decodeString(3, 83, '\u2725').intern(), gpsData.getLatitude());
                syncJson.put(decodeString(4, 86, '\0').intern(), gpsData.getLongitude());
            }
        }

        SessionTotal wifiTotal = parseSessionTotal(sessionState.getSecondaryCounter().getToken());
        SessionTotal cellTotal = parseSessionTotal(sessionState.getPrimaryCounter().getPrimaryTag());
        SessionTotal cellSummary = parseSessionTotal(sessionState.getPrimaryCounter().getSecondaryTag());

        if (wifiTotal.getTotalSeconds() > 0) {
            syncJson.put(decodeString(5, 90, '\u1632').intern(), wifiTotal.getTotalSeconds());
            syncJson.put(decodeString(5, 95, '\ue2dc').intern(), wifiTotal.getSessionCount());
        }
        if (cellTotal.getTotalSeconds() > 0) {
            syncJson.put(decodeString(5, 100, '\0').intern(), cellTotal.getTotalSeconds());
            syncJson.put(decodeString(5, 105, '\u7ed6').intern(), cellTotal.getSessionCount());
        }
        if (cellSummary.getTotalSeconds() > 0) {
            syncJson.put(decodeString(6, 110, '\0').intern(), cellSummary.getTotalSeconds());
            syncJson.put(decodeString(6, 116, '\0').intern(), cellSummary.getSessionCount());
        }

        wifiTotal = parseSessionTotal(sessionState.getSecondaryCounter().getSessionId());
        cellSummary = parseSessionTotal(sessionState.getPrimaryCounter().getPrimaryLabel());
        cellTotal = parseSessionTotal(sessionState.getPrimaryCounter().getSecondaryLabel());

        if (wifiTotal.getTotalSeconds() > 0) {
            syncJson.put(decodeString(5, 122, '\u912c').intern(), wifiTotal.getTotalSeconds());
            syncJson.put(decodeString(5, 127, '\0').intern(), wifiTotal.getSessionCount());
        }
        if (cellSummary.getTotalSeconds() > 0) {
            syncJson.put(decodeString(5, 132, '\ub71d').intern(), cellSummary.getTotalSeconds());
            syncJson.put(decodeString(5, 137, '\ue704').intern(), cellSummary.getSessionCount());
        }
        if (cellTotal.getTotalSeconds() > 0) {
            syncJson.put(decodeString(6, 142, '\0').intern(), cellTotal.getTotalSeconds());
            syncJson.put(decodeString(6, 148, '\u0ca9').intern(), cellTotal.getSessionCount());
        }

        int wifiCount = sessionState.getSecondaryCounter().getAttempts();

        if (wifiCount > 0) {
            syncJson.put(decodeString(3, 154, '\u6de3').intern(), wifiCount);
        }

        int cellHourCount = sessionState.getPrimaryCounter().getPrimaryCount();

        if (cellHourCount > 0) {
            syncJson.put(decodeString(3, 157, '\u8fd4').intern(), cellHourCount);
        }

        int cellDayCount = sessionState.getPrimaryCounter().getSecondaryCount();

        if (cellDayCount > 0) {
            syncJson.put(decodeString(4, 160, '\0').intern(), cellDayCount);
        }

        JSONObject jsonWifiRanges = sessionState.getSecondaryCounter().getStoredJson();
        JSONObject jsonCellHourRanges = sessionState.getPrimaryCounter().getPrimaryJson();
        JSONObject jsonCellDayRanges = sessionState.getPrimaryCounter().getSecondaryJson();

        if (jsonWifiRanges != null) {
            syncJson.put(decodeString(3, 164, '\u6992').intern(), jsonWifiRanges);
        }

        if (jsonCellHourRanges != null) {
            syncJson.put(decodeString(3, 167, '\0').intern(), jsonCellHourRanges);
        }

        if (jsonCellDayRanges != null) {
            syncJson.put(decodeString(4, 170, '\0').intern(), jsonCellDayRanges);
        }

        // All values are nested under a single root key
        vsaint.put(decodeString(2, 174, '\u12c8').intern(), syncJson);

        toSend = vsaint.toString();
        return toSend;
    }

    /**
     * Sums the entries of a delimited list and counts them.
     * @param sessionCollection delimited list ending with the delimiter
     * @return SessionTotal with the sum and the number of entries
     */
    private SessionTotal parseSessionTotal(String sessionCollection) {
        long totalUsage = 0;
        int sessionCount = 0;
        if (sessionCollection != null && !sessionCollection.isEmpty()) {
            StringBuilder builder = new StringBuilder(sessionCollection);
            builder.deleteCharAt(builder.lastIndexOf(decodeString(1, 213, '\u392c').intern()));
            String[] totalArray = TextUtils.split(builder.toString(), decodeString(1, 213, '\u392c').intern());

            for (String total : totalArray) {
                totalUsage += Long.valueOf(total);
                sessionCount++;
            }
        }

        return new SessionTotal(totalUsage, sessionCount);
    }

    public final synchronized void pause() {
        sessionState.flushUsage();
        SmiClient.getInstance();
    }

    public final synchronized void setWifiActive(boolean sdkPaused) {
        sessionState.recordSample(sdkPaused);
        DataCounters.checkUsage(sdkPaused);
        if (sdkPaused) {
            trafficTracker.recordEvent();
        }
    }

    public final synchronized void setMobileActive(boolean sdkPaused) {
        sessionState.recordEvent(sdkPaused);
    }

    public final void flush() {
        trafficTracker.recordEvent();
    }

    private static long xorKey = -109561269994734285L;

    /**
     * Decodes an obfuscated string from the lookup table.
     * @param size length of the string
     * @param start offset in the lookup table
     * @param xorKey1 mask applied to every char
     * @return Decoded string
     */
    private static String decodeString(int size, int start, char xorKey1) {

        char[] retArray = new char[size];
        for (int i = 0 ; i < retArray.length; i=i+1) {
            int key = (int)xorKey;
            retArray[i] = (char) (lookupArray[start+i] ^ (i * key) ^ xorKey1);
        }
        String returnString = new String(retArray);
        return returnString;
    }

    private static long dayInMillis = 86400;

    public static boolean isWithinDay(long timeInMillis) {
        return (timeInMillis <= dayInMillis);
    }


    private static char[] lookupArray = { };

}
