package com.lordatra.smi.sync;

import app.util3.StringUtils;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

public class SyncTask implements Serializable, Runnable{

    private static long lastRunMillis;
    private static long lastSentMillis;
    private static int opIndex;
    public static final String logTag;
    public static ScheduledFuture scheduledTask;
    private static String cachedDeviceId;
    private static int configValue;
    private static boolean cacheEnabled;
    private static boolean defaultEnabled;
    private static String authToken;
    public static ScheduledExecutorService scheduler;
    private static String appKey;
    private static List<String> keyList;
    private static String clientAddress;
    public static boolean debugEnabled;
    private static String serverUrl;
    private static AtomicLong bytesSent;
    private static long lastCheckMillis;
    private static boolean active2;
    private static String carrierType;
    private static SyncTask instance;
    private static String appId_;
    private static String apiKey_;
    private static String appVersion_;
    private static com.lordatra.smi.config.RoamingMonitor configStore;
    private static long startMillis;
    private static boolean registered;
    public static String status;
    private static boolean isRunning;
    private static boolean activeFlag;
    private static int maxRetries;
    private static int batchSize;
    private static int connectTimeout;
    private static int fallbackCode;
    private static int batchSize2;
    private static boolean cachingEnabled;
    private static boolean batchEnabled;
    public static boolean enabled;
    public static NetworkMonitor client;
    private static boolean busy;
    private static long lastPingTime;
    public static boolean initialized;
    private static boolean logEnabled;
    private static long baseMillis;
    private static int opCounter;
    private URI serverUri;
    private String appVersion = "";
    private String appId = "";
    private String baseUrl = "";
    private boolean hasHost = false;
    private String endpoint = "";
    private final String tag;
    private String profile;
    private String apiKey2;
    private int maxAttempts;
    private SyncMode mode;
    private int resultCode;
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
    private long elapsedMillis;
    private boolean retried;
    private boolean reported;

    public SyncTask() {
        tag = "";
        profile = "";
        apiKey2 = "";
        maxAttempts = 3;
        mode = SyncMode.DEFAULT;
        resultCode = -1;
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
}
