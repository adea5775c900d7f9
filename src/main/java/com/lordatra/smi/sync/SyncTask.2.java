package com.lordatra.smi.sync;

import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RoamingMonitor;
import com.lordatra.smi.events.TrackingRecord;
import com.lordatra.smi.net.ConnectionServer;
import com.lordatra.smi.status.StatusText;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

public class SyncTask implements Serializable, Runnable {
    private static int flowSeed;
    /**
     * Encoded character pool used to build the class's strings
     */
    private static char[] charBuffer;
    private static long decodeKey;
    /**
     * Logging tag
     */
    public static final String TAG;
    /**
     * Scheduler handle
     */
    public static ScheduledFuture scheduledTask;
    private static ConnectionServer connectionServer;
    private static NetworkInitThread networkInitThread;
    private static String cachedDeviceId;
    private static int wifiOnly;
    private static boolean cellInfoEnabled;
    private static boolean rootedInfoEnabled;
    private static boolean bgOnly;
    private static String imeiId;
    private static String regId;
    private static String androidId;
    public static ScheduledExecutorService ses;
    private static String imsi;
    private static List<String> versionInfo;
    private static String loginId;
    private static String loc;
    private static boolean threadSwitch;
    public static boolean processThreadRunning;
    private static boolean isBgWorking;
    private static String configUrl;
    private static AtomicLong sentBytes;
    private static StatusText statusText;
    private static long wifiScanIntervalSeconds;
    private static long mobileScanIntervalSeconds;
    private static boolean interceptEnabled;
    private static String carrierType;
    /**
     * Current sync instance
     */
    private static SyncTask instance;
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
    private static long lastPingTime;
    public static volatile ArrayBlockingQueue<TrackingRecord> trackingRecordArrayBlockingQueue;
    public static volatile ArrayBlockingQueue<TrackingRecord> resendTrackingRecordArrayBlockingQueue;
    private static volatile String mSPMan;
    private static volatile boolean canSendEvent;
    private static final Set<String> clientSet;
    private static final Set<String> clientPkgSet;
    public static boolean isReg;
    private static boolean randomEnabled;
    private static int errorCounter;
    private static long lastSyncTime;
    private static boolean cloudEnabled;
    private static String dcDevReqUrl;
    private static int messageAllocCount;
    private static List<SdStateChangeListener> stateChangeListenerList;
    private static int flowState;

    static {
        try {
            flowState = 1;
            char[] cs = new char[5727];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 5727);
            charBuffer = cs;
            decodeKey = -3425700695579107929L;
            TAG = new StringBuilder().append(decodeChars(5, 5718, '\ue4d2').intern()).append(SyncTask.class.getSimpleName())
                    .toString();
            scheduledTask = null;
            connectionServer = null;
            networkInitThread = null;
            cachedDeviceId = null;
            wifiOnly = ConnectionAcceptor.defaultMode.value;
            cellInfoEnabled = false;
            rootedInfoEnabled = true;
            bgOnly = false;
            imeiId = "";
            regId = "";
            androidId = "";
            ses = Executors.newScheduledThreadPool(5);
            imsi = "";
            versionInfo = new ArrayList<>();
            loginId = "";
            loc = "";
            threadSwitch = true;
            processThreadRunning = true;
            isBgWorking = false;
            configUrl = "";
            sentBytes = new AtomicLong(-1L);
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
            trackingRecordArrayBlockingQueue = new ArrayBlockingQueue<>(1000);
            resendTrackingRecordArrayBlockingQueue = new ArrayBlockingQueue<>(1000);
            mSPMan = "";
            canSendEvent = true;
            clientSet = new HashSet<>();
            clientPkgSet = new HashSet<>();
            isReg = false;
            randomEnabled = false;
            errorCounter = 0;
            lastSyncTime = 0L;
            cloudEnabled = false;
            dcDevReqUrl = "";
            messageAllocCount = 0;
            stateChangeListenerList = Collections.synchronizedList(new ArrayList<>());
            // control-flow counter update
            int i = flowSeed + 33;
            flowState = i % 128;
            int i1 = i % 2;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
