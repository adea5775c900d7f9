package com.lordatra.smi.sync;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiController;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.banalytics.AnalyticsThread;
import com.lordatra.smi.config.HashUtil;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.CipherHelper;
import com.lordatra.smi.events.TrackingRecord;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.log.ReportScheduler;
import com.lordatra.smi.net.ConnectionServer;
import com.lordatra.smi.net.PropertyBridge;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class SyncTask implements Serializable, Runnable {
    public static final String logTag;
    private static int opIndex;
    private static int opCounter;
    private int resultCode = 0;
    private boolean cacheEnabled2;
    private int resultCode2;
    private int resultType;

    private static int connectTimeout;
    private static int fallbackCode;
    private static int alternateCode;

    private static ConnectionServer activeSession;
    public static String localServerPort;
    private static boolean activeFlag;
    private static String cachedValue;
    private static List<String> hostList;
    public static volatile ArrayBlockingQueue<TrackingRecord> completedQueue;
    public static NetworkMonitor client;
    private static String appId;
    public static ScheduledFuture scheduledTask;
    public static ScheduledExecutorService scheduler;
    public static boolean initialized;
    public static boolean enabled;
    private static NetworkInitThread syncThread;
    private static String clientAddress;
    private static String serverUrl;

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
                String key3 = TrackingRecord.getParamName(TrackingRecord.Field2.MESSAGE);
                String key4 = TrackingRecord.getKeyName(TrackingRecord.EventType.ERROR);
                TrackingRecord.sendReport(key3, key4, decode(15, 2196, '\0').intern() + e, -1);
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

    private static void reportFailure(boolean isActive, boolean alternate) {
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
        TrackingRecord trackingRecord = new TrackingRecord(ReportScheduler.currentTimestamp(), evtLabel, dataMap, deviceId2);
        synchronized (completedQueue) {
            if (completedQueue.size() == 1000) {
                completedQueue.poll();
            }
            completedQueue.offer(trackingRecord);
        }
    }

    public static String getCodeName(int code) {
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
}
