package com.lordatra.smi.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SmiClient;
import com.lordatra.smi.sync.ReportSender;
import com.lordatra.smi.sync.SyncTask;
import com.lordatra.smi.log.PreferenceStore;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkInitThread extends Thread {

    private static char[] stringTable;
    private static long xorKey;
    public static RemoteConfig config;
    public static ServerReply userInfo;
    public static ConnectionInfo connectionInfo;
    public static int connectionState;
    /** 0 while DeviceInfoSender waits for a reply code, 1 once it reads the config from the reply. */
    public static int requestStatus;
    public static String androidId;
    private static boolean enabled;
    private static String payload;
    private static boolean active;
    private final Context context;
    private String simOperator;
    private boolean pendingRetry = false;
    private static int tickerAlt = 1;
    private static int ticker;

    static {
        try {
            char[] table = new char[857];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 857);
            stringTable = table;
            xorKey = -6214252890361350552L;
            enabled = false;
            active = true;
            config = null;
            userInfo = null;
            connectionInfo = null;
            connectionState = 1;
            androidId = Settings.Secure.getString(SmiClient.getInstance().getContext().getContentResolver(),
                    NetworkInitThread.decodeString(10, (char) 21402, 845).intern());
            payload = NetworkInitThread.decodeString(2, (char) 18749, 855).intern();
            int counter = tickerAlt + 95;
            ticker = counter % 128;
            if (counter % 2 != 0) {
                int unused = 65 / 0;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public NetworkInitThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        NetworkInitThread.decodeString(21, (char) 0, 0).intern();

        try {
            StringDecoder.valueC = androidId;
            (new StringBuilder()).append(NetworkInitThread.decodeString(12, (char) 28606, 56).intern())
                    .append(androidId).append(NetworkInitThread.decodeString(15, (char) 14981, 68).intern())
                    .append(NetworkInitThread.decodeString(5, (char) 61203, 83).intern()).toString();
            if (config == null) {
                config = new RemoteConfig();
            }

            if (userInfo == null) {
                userInfo = new ServerReply();
            }

            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(NetworkInitThread.decodeString(5, (char) 48198, 562).intern());
            if (telephonyManager == null) {
                throw new Exception(NetworkInitThread.decodeString(31, (char) 0, 567).intern());
            }

            StringDecoder.valueA = this.simOperator = telephonyManager.getSimOperator();
            StringDecoder.valueB = telephonyManager.getSimOperatorName();
            String savedOperator = PreferenceStore.getString(NetworkInitThread.decodeString(7, (char) 52413, 598).intern(), "");
            boolean operatorChanged;
            if (savedOperator.equals(this.simOperator)) {
                operatorChanged = false;
            } else {
                int counter = tickerAlt + 61;
                ticker = counter % 128;
                operatorChanged = !savedOperator.isEmpty();
                PreferenceStore.putString(NetworkInitThread.decodeString(7, (char) 52413, 598).intern(), this.simOperator);
            }

            if (operatorChanged) {
                payload = payload + NetworkInitThread.decodeString(1, (char) 54552, 129).intern()
                        + NetworkInitThread.decodeString(3, (char) 13991, 130).intern();
                if (SmiClient.getInstance().getContext() != null) {
                    registerDefaults();
                    initStatusList();
                }
            }

            if (SyncTask.isSdkActive() || SyncTask.isSettingEnabled(this.context)) {
                return;
            }

            String savedValue = PreferenceStore.getString(NetworkInitThread.decodeString(7, (char) 17881, 440).intern(), "");
            boolean valueChanged;
            if (!savedValue.equals(NetworkInitThread.decodeString(5, (char) 61203, 83).intern())) {
                valueChanged = !savedValue.isEmpty();
                PreferenceStore.putString(NetworkInitThread.decodeString(7, (char) 17881, 440).intern(),
                        NetworkInitThread.decodeString(5, (char) 61203, 83).intern());
            } else {
                valueChanged = false;
            }

            if (valueChanged) {
                payload = payload + NetworkInitThread.decodeString(1, (char) 54552, 129).intern()
                        + NetworkInitThread.decodeString(5, (char) 55742, 182).intern();
                if (SmiClient.getInstance().getContext() != null) {
                    registerDefaults();
                    initStatusList();
                }
            }
        } catch (Exception setupError) {
            // a failed setup step does not stop loading the stored configuration
        }

        boolean configLoaded;
        configCheck:
        {
            if (SyncTask.throttleCheckEnabled) {
                int counter = tickerAlt + 51;
                ticker = counter % 128;
                if (counter % 2 != 0 && Build.VERSION.SDK_INT <= 48) {
                    int inner = tickerAlt + 53;
                    ticker = inner % 128;
                    if (inner % 2 != 0) {
                        SyncTask.isThrottled();
                        throw null;
                    }

                    if (!SyncTask.isThrottled()) {
                        configLoaded = false;
                        break configCheck;
                    }
                }
            }

            long expiryTime = SettingsSyncThread.getExpiryTime();
            if (!SettingsSyncThread.isPending() && (0L == expiryTime || System.currentTimeMillis() < expiryTime)) {
                if (connectionInfo == null) {
                    try {
                        CipherHelper cipher = CipherHelper.getInstance();
                        String encryptedFirst = PreferenceStore.getString(NetworkInitThread.decodeString(3, (char) 0, 293).intern(), null);
                        String encryptedSecond = PreferenceStore.getString(NetworkInitThread.decodeString(4, (char) 38327, 296).intern(), null);
                        String encryptedThird = PreferenceStore.getString(NetworkInitThread.decodeString(5, (char) 30183, 51).intern(), null);
                        String encryptedFourth = PreferenceStore.getString(NetworkInitThread.decodeString(4, (char) 12786, 300).intern(), null);
                        String encryptedResult = PreferenceStore.getString(NetworkInitThread.decodeString(4, (char) 22346, 304).intern(), null);
                        String encryptedFlagged = PreferenceStore.getString(NetworkInitThread.decodeString(9, (char) 47463, 308).intern(), null);
                        long storedExpiry = SettingsSyncThread.getExpiryTime();
                        String storedExtra = PreferenceStore.getString(NetworkInitThread.decodeString(9, (char) 0, 317).intern(), null);
                        String first = encryptedFirst != null ? cipher.decrypt(encryptedFirst) : null;
                        String second = encryptedSecond != null ? cipher.decrypt(encryptedSecond) : null;
                        String third = encryptedThird != null ? cipher.decrypt(encryptedThird) : null;
                        String fourth = encryptedFourth != null ? cipher.decrypt(encryptedFourth) : null;
                        String lastResult = encryptedResult != null ? cipher.decrypt(encryptedResult) : null;
                        String flagged;
                        if (encryptedFlagged != null) {
                            flagged = cipher.decrypt(encryptedFlagged);
                            FlagSingleton.getInstance().setFlag(true);
                        } else {
                            flagged = null;
                        }

                        if (lastResult != null && !lastResult.isEmpty()) {
                            DeviceInfoSender.setLastResult(lastResult);
                        }

                        connectionInfo = new ConnectionInfo(first, second, third, fourth, flagged, storedExpiry, storedExtra);
                        config = new RemoteConfig();

                        if (PreferenceStore.contains(NetworkInitThread.decodeString(4, (char) 0, 394).intern())) {
                            String storedConfig = PreferenceStore.getString(NetworkInitThread.decodeString(4, (char) 0, 394).intern(), null);
                            if (storedConfig != null) {
                                JSONObject configJson = new JSONObject(storedConfig);

                                try {
                                    config = new RemoteConfig(configJson);
                                } catch (JSONException ignored) {
                                }
                            }
                        }

                        userInfo = new ServerReply();

                        if (PreferenceStore.contains(NetworkInitThread.decodeString(3, (char) 0, 415).intern())) {
                            int counter = ticker + 43;
                            tickerAlt = counter % 128;
                            String storedReply = PreferenceStore.getString(NetworkInitThread.decodeString(3, (char) 0, 415).intern(), null);
                            if (storedReply != null) {
                                JSONObject replyJson = new JSONObject(storedReply);

                                try {
                                    userInfo = new ServerReply(replyJson);
                                } catch (JSONException ignored) {
                                }
                            }
                        }
                    } catch (Exception loadError) {
                        if (config == null) {
                            config = new RemoteConfig();
                        }

                        if (userInfo == null) {
                            userInfo = new ServerReply();
                        }
                    }
                }

                configLoaded = true;
            } else {
                connectionState = 0;
                this.pendingRetry = true;
                configLoaded = false;
            }
        }

        if (!configLoaded && !SettingsSyncThread.isBlocked()) {
            Thread syncThread = new SettingsSyncThread(this.context);

            try {
                syncThread.start();
                syncThread.join();
            } catch (InterruptedException interrupted) {
                connectionState = 0;
            }
        }

        SyncTask.refreshState();
        if (1 == connectionState && !this.fetchRemoteConfig()) {
            String address = connectionInfo.address;
            String lastResult = DeviceInfoSender.getLastResult();
            String target = null;
            if (address != null) {
                if (lastResult != null && !lastResult.isEmpty()) {
                    target = (new StringBuilder()).append(address)
                            .append(NetworkInitThread.decodeString(18, (char) 0, 275).intern()).append(lastResult).toString();
                    int counter = ticker + 41;
                    tickerAlt = counter % 128;
                } else {
                    target = (new StringBuilder()).append(address)
                            .append(NetworkInitThread.decodeString(18, (char) 0, 275).intern()).toString();
                }
            }

            if (config.getEndpoint().isEnabled()) {
                int counter = tickerAlt + 47;
                ticker = counter % 128;
                if (counter % 2 == 0) {
                    target = config.getEndpoint().getUrl();
                } else {
                    target = config.getEndpoint().getUrl();
                    int unused = 32 / 0;
                }
            }

            if (target != null) {
                Thread sender = new DeviceInfoSender(target, this.context);

                try {
                    sender.start();
                    sender.join();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    private boolean fetchRemoteConfig() {
        boolean syncing = SettingsSyncThread.isPending();
        boolean result = false;
        if (!syncing && !this.pendingRetry) {
            if (PreferenceStore.contains(NetworkInitThread.decodeString(4, (char) 22346, 304).intern())) {
                int counter = ticker + 99;
                tickerAlt = counter % 128;
                try {
                    if (DeviceInfoSender.getLastResult().isEmpty()) {
                        int inner = tickerAlt + 27;
                        ticker = inner % 128;
                        String decrypted;
                        if (inner % 2 != 0) {
                            String stored = PreferenceStore.getString(NetworkInitThread.decodeString(2, (char) 22346, 24524).intern(), "");
                            decrypted = CipherHelper.getInstance().decrypt(stored);
                        } else {
                            String stored = PreferenceStore.getString(NetworkInitThread.decodeString(4, (char) 22346, 304).intern(), "");
                            decrypted = CipherHelper.getInstance().decrypt(stored);
                        }

                        if (!decrypted.isEmpty()) {
                            DeviceInfoSender.setLastResult(decrypted);
                        }
                    }

                    result = true;
                } catch (Exception lookupError) {
                    // a failed lookup leaves the result false
                }
            }

            return result;
        }

        this.pendingRetry = false;
        return false;
    }

    // Decodes a string from the packed character table.
    private static String decodeString(int size, char key, int offset) {
        int counter = ticker + 25;
        int next = tickerAlt = counter % 128;
        char[] chars = new char[size];
        int after = next + 111;
        ticker = after % 128;

        for (int index = 0; index < size; index++) {
            chars[index] = (char) (stringTable[offset + index] ^ index * xorKey ^ key);
        }

        return new String(chars);
    }

    public static String getSessionId() {
        ServerReply reply = userInfo;
        if (reply == null) {
            int counter = ticker + 1;
            tickerAlt = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }

            return "";
        }

        int counter = ticker + 125;
        tickerAlt = counter % 128;
        if (counter % 2 == 0) {
            reply.getFirstValue();
            throw null;
        }

        return reply.getFirstValue();
    }

    public static void initStatusList() {
        SyncTask.resetState();
        SyncTask.resetCounters();
        ReportSender.getInstance().markPending();
        ArrayList<String> keys = new ArrayList<>();

        keys.add(decodeString(4, (char) 22346, 304).intern());
        keys.add(decodeString(9, (char) 0, 511).intern());
        keys.add(decodeString(15, (char) 0, 520).intern());
        PreferenceStore.removeAll(keys);
        int counter = tickerAlt + 45;
        ticker = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    public static void setEnabled(boolean value) {
        int base = tickerAlt;
        int counter = base + 59;
        ticker = counter % 128;
        active = value;
        int after = base + 71;
        ticker = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    public static void setPayload(String value) {
        int counter = tickerAlt + 69;
        int next = ticker = counter % 128;
        payload = value;
        int after = next + 97;
        tickerAlt = after % 128;
    }

    public static String getAccountId() {
        int base = tickerAlt;
        int counter = base + 77;
        ticker = counter % 128;
        ServerReply reply = userInfo;
        if (reply == null) {
            return "";
        }

        base += 9;
        ticker = base % 128;
        if (base % 2 != 0) {
            reply.getSecondValue();
            throw null;
        }

        return reply.getSecondValue();
    }

    public static String getDeviceId() {
        int base = ticker;
        int counter = base + 99;
        int next = counter % 128;
        tickerAlt = next;
        ServerReply reply = userInfo;
        if (reply == null) {
            next += 39;
            ticker = next % 128;
            if (next % 2 != 0) {
                throw null;
            }

            return "";
        }

        base += 85;
        tickerAlt = base % 128;
        if (base % 2 == 0) {
            reply.getThirdValue();
            throw null;
        }

        return reply.getThirdValue();
    }

    public static void refreshStatus() {
        int counter = ticker + 33;
        tickerAlt = counter % 128;
        if (counter % 2 == 0) {
            SmiClient.getInstance().getContext();
            throw null;
        }

        if (SmiClient.getInstance().getContext() == null) {
            return;
        }

        registerDefaults();
        initStatusList();
        int after = ticker + 103;
        tickerAlt = after % 128;
    }

    public static boolean isActive() {
        int counter = tickerAlt + 81;
        int next = counter % 128;
        ticker = next;
        if (counter % 2 != 0) {
            throw null;
        }

        boolean value = active;
        next += 101;
        tickerAlt = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

        return value;
    }

    public static void setActive(boolean value) {
        int counter = tickerAlt + 71;
        int next = ticker = counter % 128;
        enabled = value;
        int after = next + 7;
        tickerAlt = after % 128;
    }

    public static boolean isEnabled() {
        int base = tickerAlt;
        int counter = base + 69;
        ticker = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }

        boolean value = enabled;
        base += 41;
        ticker = base % 128;
        if (base % 2 != 0) {
            throw null;
        }

        return value;
    }

    public static void registerDefaults() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(decodeString(3, (char) 0, 293).intern());
        keys.add(decodeString(4, (char) 38327, 296).intern());
        keys.add(decodeString(5, (char) 30183, 51).intern());
        keys.add(decodeString(4, (char) 12786, 300).intern());
        keys.add(decodeString(9, (char) 47463, 308).intern());
        keys.add(decodeString(4, (char) 0, 394).intern());
        keys.add(decodeString(10, (char) 616, 535).intern());
        keys.add(decodeString(17, (char) 43932, 545).intern());
        PreferenceStore.removeAll(keys);
        SettingsSyncThread.reset();
        int counter = ticker + 39;
        tickerAlt = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    public static int getStatusCode() {
        if (PreferenceStore.getPreferences() == null) {
            return 100000;
        }

        long expiryTime = SettingsSyncThread.getExpiryTime();
        if (0L == expiryTime) {
            int base = tickerAlt;
            int counter = base + 121;
            ticker = counter % 128;
            int after = base + 85;
            ticker = after % 128;
            return 100004;
        }

        int storedCode = PreferenceStore.getInt(decodeString(15, (char) 0, 520).intern(), -1);
        if (storedCode > 0) {
            int counter = ticker + 27;
            tickerAlt = counter % 128;
            if (counter % 2 == 0) {
                int unused = 75 / 0;
            }

            return storedCode;
        }

        if (!PreferenceStore.contains(decodeString(3, (char) 0, 415).intern())) {
            return 100000;
        }

        if (!PreferenceStore.getString(decodeString(5, (char) 30183, 51).intern(), "").isEmpty()) {
            return storedCode;
        }

        return 100001;
    }

    public static boolean isSessionValid() {
        ConnectionInfo info = connectionInfo;
        boolean hasAddress;
        if (info != null) {
            int counter = ticker + 105;
            tickerAlt = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }

            String address = info.address;
            hasAddress = address != null && !address.isEmpty();
        } else {
            hasAddress = false;
        }

        if (!hasAddress) {
            int counter = tickerAlt + 33;
            int next = counter % 128;
            ticker = next;
            RemoteConfig current = config;
            boolean hasEndpoint;
            if (current != null) {
                next += 87;
                tickerAlt = next % 128;
                hasEndpoint = current.getEndpoint().isEnabled() && config.getEndpoint().getUrl() != null
                        && !config.getEndpoint().getUrl().isEmpty();
            } else {
                hasEndpoint = false;
            }

            if (!hasEndpoint) {
                return false;
            }
        }

        return true;
    }

    public static boolean isExpired() {
        boolean noExpiry;
        if (SettingsSyncThread.getExpiryTime() == 0L) {
            noExpiry = true;
        } else {
            int counter = ticker + 115;
            tickerAlt = counter % 128;
            noExpiry = false;
        }

        if (noExpiry) {
            return true;
        }

        boolean checkStored;
        if (SettingsSyncThread.getExpiryTime() > 0L) {
            int counter = ticker + 19;
            tickerAlt = counter % 128;
            checkStored = counter % 2 != 0;
        } else {
            checkStored = false;
        }

        if (checkStored) {
            int counter = ticker + 117;
            tickerAlt = counter % 128;
            String stored;
            if (counter % 2 == 0) {
                stored = PreferenceStore.getString(decodeString(5, (char) 30183, 118).intern(), null);
            } else {
                stored = PreferenceStore.getString(decodeString(5, (char) 30183, 51).intern(), null);
            }

            boolean hasValue;
            if (stored != null && stored.length() > 0) {
                hasValue = true;
            } else {
                int inner = tickerAlt + 107;
                ticker = inner % 128;
                hasValue = false;
            }

            if (!hasValue) {
                int inner = ticker + 47;
                tickerAlt = inner % 128;
                return true;
            }
        }

        return false;
    }

    public static String getPayload() {
        int base = ticker;
        int counter = base + 51;
        tickerAlt = counter % 128;
        String value = payload;
        int after = base + 43;
        tickerAlt = after % 128;
        return value;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
