package com.lordatra.smi.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import com.lordatra.smi.EventDispatcher;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiCore;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.banalytics.AnalyticsThread;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RemoteConfig;
import com.lordatra.smi.net.ConnectionServer;
import com.lordatra.smi.net.PropertyBridge;
import com.lordatra.smi.net.SocketConnection;
import com.lordatra.smi.events.TrackingRecord;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTask implements Serializable, Runnable {
    private static int opIndex;
    private static String[] keyTable;
    public static final String logTag;
    public static ScheduledFuture scheduledTask;
    private static ConnectionServer activeSession;
    public static ScheduledExecutorService scheduler;
    private static String clientAddress;
    public static boolean enabled;
    private static String serverUrl;
    private static boolean isRunning;
    public static String deviceId;
    private static boolean connected;
    private static boolean cachingEnabled;
    private static boolean batchEnabled;
    public static boolean initialized;
    private static List<SdStateChangeListener> stateListeners;
    private static int opCounter;
    private int resultCode2;
    private long createdTime;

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
            String fmt = TrackingRecord.getParamName(TrackingRecord.Field2.SOCKET_CONNECT);
            String key = TrackingRecord.getKeyName(TrackingRecord.EventType.CONNECTION_ERROR);
            String errStr = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            TrackingRecord.sendReport(fmt, key, errStr, -1);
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
        boolean available = cm.getNetworkInfo(0).isConnectedOrConnecting();
        int j = opIndex + 31;
        opCounter = j % 128;
        return available;
    }

        public static void notifyListeners(Context context, SmiResult smiResult) {
        SmiCore.getInstance();
        SmiCore.setSdState(smiResult.getSdState());

        if (context instanceof SdStateChangeListener) {
            int i = opCounter + 89;
            opIndex = i % 128;
            smiResult.getSdState().getStatusCode();
            ((SdStateChangeListener) context).onChange(smiResult);
        }

        // Notify all listeners who have been registered to listen for notification
        for (SdStateChangeListener listener : stateListeners) {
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
            SmiCore.getInstance().getContext();
            throw null;
        }

        if (SmiCore.getInstance().getContext() != null) {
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
            Context context = SmiCore.getInstance().getContext();
            int i = 85 / 0;
            if (context == null) {
                return;
            }
        } else if (SmiCore.getInstance().getContext() == null) {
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
            Analytics2.getInstance().applyDataUsage(false, SmiCore.getInstance().getEnabled());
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
        }
        int n = opIndex + 75;
        opCounter = n % 128;
        return null;
    }

}
