package com.lordatra.smi.events;

import android.os.Build;

import com.lordatra.dex.Shuffler;
import com.lordatra.smi.config.StringDecoder;
import com.lordatra.smi.sync.SyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/** Container for report entry */
public final class Reporter {
    // counter and state are mixing values that are updated on each call
    private static int counter = 1;
    private static char[] table = {};
    private static long key = -3541990032583989694L;
    private static int state;
    private String name = "";
    private String value = "";
    private String extra = "";
    private String label = "";
    private boolean enabled = true;
    private HashMap<String, String> params;

    public Reporter(String reportName, String reportValue, HashMap<String, String> params, String extra, String label, boolean enabled) {
        this.name = reportName;
        this.params = params;
        this.value = reportValue;
        this.extra = extra;
        this.label = label;
        this.enabled = enabled;
    }

    public Reporter(String reportName, String reportValue, HashMap<String, String> params, String extra) {
        this.name = reportName;
        this.value = reportValue;
        this.params = params;
        this.extra = extra;
    }

    public static String getKeyName(int i) {
        counter = (state + 33) % 128;
        switch (OrdinalMap.modeOrdinals[i - 1]) {
            case 1:
                return decode(1, (char) 64264, 74).intern();
            case 2:
                return decode(1, (char) 30984, 75).intern();
            case 3:
                return decode(1, (char) 54097, 76).intern();
            default:
                String intern = decode(1, (char) 54769, 77).intern();
                int i3 = state + 119;
                counter = i3 % 128;
                int i4 = i3 % 2;
                if (i4 == 0) {
                    int i5 = 86 / 0;
                }
                return intern;
        }
    }

    public static String getParamName(int i) {
        counter = (state + 89) % 128;
        switch (OrdinalMap.fieldOrdinals[i - 1]) {
            case 1:
                return decode(15, (char) 0, 0).intern();
            case 2:
                return decode(4, (char) 25989, 15).intern();
            case 3:
                return decode(5, (char) 0, 19).intern();
            case 4:
                return decode(13, (char) 0, 24).intern();
            case 5:
                return decode(3, (char) 0, 37).intern();
            case 6:
                return decode(2, (char) 0, 40).intern();
            case 7:
                return decode(6, (char) 42165, 42).intern();
            case 8:
                String intern = decode(12, (char) 0, 48).intern();
                state = (counter + 47) % 128;
                if (state % 2 != 0) {
                    int i6 = 84 / 0;
                }
                return intern;
            case 9:
                return decode(7, (char) 18928, 60).intern();
            default:
                String intern2 = decode(7, (char) 0, 67).intern();
                counter = (state + 93) % 128;
                return intern2;
        }
    }

    // Builds a string of the given length from the character table at the given offset
    private static String decode(int i, char c, int i2) {
        char[] cArr = new char[i];
        for (int i3 = 0; i3 < i; i3++) {
            counter = (state + 115) % 128;
            cArr[i3] = (char) (((long) table[i2 + i3]) ^ (((long) i3) * key) ^ c);
            state = (counter + 47) % 128;
        }
        return new String(cArr);
    }

    public static JSONObject buildDeviceJson() throws Exception {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(decode(2, (char) 43652, 78).intern(), StringDecoder.valueB);
        jSONObject.put(decode(6, (char) 0, 80).intern(), StringDecoder.valueA);
        jSONObject.put(decode(5, (char) 2083, 86).intern(), Build.MODEL);
        jSONObject.put(decode(7, (char) 5409, 91).intern(), decode(5, (char) 13647, 98).intern());
        jSONObject.put(decode(9, (char) 15023, 103).intern(), decode(3, (char) 0, 180).intern());
        JSONArray jSONArray = new JSONArray();
        for (Reporter reporter : SyncTask.eventQueue) {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put(decode(4, (char) 21139, 152).intern(), reporter.value);
            jSONObject2.put(decode(4, (char) 60154, 156).intern(), reporter.name);
            jSONObject2.put(decode(3, (char) 0, 160).intern(), getKeyName(ReporterLevel.FIRST));
            if ((reporter.params != null ? 'E' : '1') != '1') {
                for (String str : reporter.params.keySet()) {
                    counter = (state + 101) % 128;
                    jSONObject2.put(str, reporter.params.get(str));
                    if (counter % 2 == 0) {
                        throw null;
                    }
                }
            }
            if (!reporter.extra.isEmpty()) {
                jSONObject2.put(decode(5, (char) 0, 163).intern(), reporter.extra);
            } else {
                jSONObject2.put(decode(4, (char) 0, 168).intern(), decode(1, (char) 0, reporter.enabled ? 172 : 173).intern());
                state = (counter + 75) % 128;
            }
            jSONArray.put(jSONObject2);
            jSONObject.put(decode(6, (char) 64795, 174).intern(), jSONArray);
        }
        state = (counter + 117) % 128;
        return jSONObject;
    }

    public static JSONObject buildQueueJson() throws Exception {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(decode(2, (char) 43652, 78).intern(), StringDecoder.valueB);
        jSONObject.put(decode(6, (char) 0, 80).intern(), StringDecoder.valueA);
        jSONObject.put(decode(5, (char) 2083, 86).intern(), Build.MODEL);
        jSONObject.put(decode(7, (char) 5409, 91).intern(), decode(5, (char) 13647, 98).intern());
        jSONObject.put(decode(9, (char) 15023, 103).intern(), decode(3, (char) 0, 112).intern());
        JSONArray jSONArray = new JSONArray();
        for (Reporter reporter : SyncTask.completedQueue) {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put(decode(4, (char) 21139, 152).intern(), reporter.value);
            jSONObject2.put(decode(4, (char) 60154, 156).intern(), reporter.name);
            if ((reporter.params != null ? '\t' : 'O') != 'O') {
                if (reporter.params.containsKey(decode(3, (char) 0, 160).intern())) {
                    counter = (state + 9) % 128;
                    jSONObject2.put(decode(3, (char) 0, 160).intern(), reporter.params.get(decode(3, (char) 0, 160).intern()));
                    reporter.params.remove(decode(3, (char) 0, 160).intern());
                }
                Iterator it = reporter.params.keySet().iterator();
                while (true) {
                    if ((it.hasNext() ? 'Y' : 'c') == 'c') {
                        break;
                    }
                    String str = (String) it.next();
                    jSONObject2.put(str, reporter.params.get(str));
                }
            }
            if (!reporter.extra.isEmpty()) {
                jSONObject2.put(decode(5, (char) 0, 163).intern(), reporter.extra);
                counter = (state + 85) % 128;
            } else {
                String str2 = decode(4, (char) 0, 168).intern();
                String str3;
                if (reporter.enabled) {
                    state = (counter + 55) % 128;
                    str3 = state % 2 != 0 ? decode(1, (char) 0, 19853).intern() : decode(1, (char) 0, 172).intern();
                    counter = (state + 107) % 128;
                } else {
                    str3 = decode(1, (char) 0, 173).intern();
                }
                jSONObject2.put(str2, str3);
            }
            jSONArray.put(jSONObject2);
            jSONObject.put(decode(6, (char) 64795, 174).intern(), jSONArray);
        }
        return jSONObject;
    }

    public static void sendReport(String str, String str2, String str3, int i) {
        Properties properties = new Properties();
        if ((-1 != i ? (char) 6 : 15) == 6) {
            counter = (state + 27) % 128;
            int length;
            int offset;
            if (counter % 2 != 0) {
                length = 9;
                offset = 197;
            } else {
                length = 95;
                offset = 31161;
            }
            properties.put(decode(length, (char) 0, offset).intern(), i);
        }
        properties.put(decode(7, (char) 0, 206).intern(), str3);
        properties.put(decode(3, (char) 0, 160).intern(), str2);
        SyncTask.sendEvent(str, properties);
        state = (counter + 31) % 128;
    }

    /** Key constants used by {@link Reporter#getParamName(int)}. */
    public static final class ReporterKeys {
        private static int index;
        private static long key = 6602828976011202635L;
        private static int position = 1;
        public static final int ITEM_1;
        public static final int ITEM_2;
        public static final int ITEM_3;
        public static final int ITEM_4;
        public static final int ITEM_5;
        public static final int ITEM_6;
        public static final int ITEM_7;
        public static final int ITEM_8;
        public static final int ITEM_9;
        private static final int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9};

        static {
            decode("").intern();
            ITEM_1 = 1;
            decode("").intern();
            ITEM_2 = 2;
            decode("").intern();
            ITEM_3 = 3;
            decode("").intern();
            ITEM_4 = 4;
            decode("").intern();
            ITEM_5 = 5;
            decode("").intern();
            ITEM_6 = 6;
            decode("").intern();
            ITEM_7 = 7;
            decode("").intern();
            ITEM_8 = 8;
            decode("").intern();
            ITEM_9 = 9;
            position = (index + 29) % 128;
        }

        // Other names the SDK's callers give these keys. The code does not show which key each stands
        // for; each is set to the key of the caller's part (settings sync ITEM_1, SD request ITEM_2,
        // device info ITEM_3, errors ITEM_4, socket ITEM_5, network change ITEM_6, event upload ITEM_7,
        // event queue ITEM_8, device storage ITEM_9, which HttpRequestSender names directly).
        public static final int PRIMARY = ITEM_3;
        public static final int SOURCE = ITEM_4;
        public static final int ERROR_KEY = ITEM_4;
        public static final int errorKey = ITEM_4;

        public static int[] values() {
            index = (position + 15) % 128;
            int[] result;
            if (index % 2 != 0) {
                result = ids.clone();
                int i = 55 / 0;
            } else {
                result = ids.clone();
            }
            index = (position + 109) % 128;
            if (index % 2 != 0) {
                throw null;
            }
            return result;
        }

        private static String decode(String str) {
            char[] cArrShuffle;
            index = (position + 115) % 128;
            if (index % 2 == 0) {
                cArrShuffle = Shuffler.shuffle(key, str.toCharArray());
            } else {
                cArrShuffle = Shuffler.shuffle(key, str.toCharArray());
            }
            for (int i = 4; i < cArrShuffle.length; i++) {
                index = (position + 65) % 128;
                cArrShuffle[i] = (char) (((long) cArrShuffle[i]) ^ (cArrShuffle[i % 4] ^ (((long) (i - 4)) * key)));
            }
            return new String(cArrShuffle, 4, cArrShuffle.length - 4);
        }

        protected ReporterKeys() {
        }
    }

    /** Level constants used by {@link Reporter#getKeyName(int)}. */
    public static final class ReporterLevel {
        private static int counter = 1;
        private static long key = -4918034450286493499L;
        public static final int FIRST;
        public static final int SECOND;
        public static final int THIRD;
        private static final int[] slots;
        private static int state;

        static {
            decode("").intern();
            FIRST = 1;
            decode("").intern();
            SECOND = 2;
            decode("").intern();
            THIRD = 3;
            slots = new int[]{1, 2, 3};
            boolean z = false;
            if ((counter = (state + 113) % 128) % 2 == 0) {
                z = true;
            }
            if (z) {
                int i = 51 / 0;
            }
        }

        // Other names the SDK's callers give these levels, set from the callers: the success reports use
        // FIRST (also each queued record's level), the failure reports SECOND, the device info's
        // remaining report THIRD.
        public static final int INFO = FIRST;
        public static final int ERROR = SECOND;
        public static final int DEBUG = THIRD;
        public static final int LEVEL = FIRST;
        public static final int error = SECOND;
        public static final int level = SECOND;

        public static int[] values() {
            state = (counter + 113) % 128;
            if (state % 2 != 0) {
                slots.clone();
                throw null;
            }
            int[] result = slots.clone();
            counter = (state + 91) % 128;
            return result;
        }

        private static String decode(String str) {
            counter = (state + 65) % 128;
            char[] cArrShuffle = Shuffler.shuffle(key, str.toCharArray());
            state = (counter + 19) % 128;
            for (int i = 4; i < cArrShuffle.length; i++) {
                counter = (state + 59) % 128;
                cArrShuffle[i] = (char) (((long) cArrShuffle[i]) ^ (cArrShuffle[i % 4] ^ (((long) (i - 4)) * key)));
            }
            return new String(cArrShuffle, 4, cArrShuffle.length - 4);
        }

        protected ReporterLevel() {
        }
    }

    /**
     * Keys of {@link #getParamName(int)} under the names some callers use (same values as
     * {@link ReporterKeys}; which key each stands for is set from its caller's part, as there).
     */
    public static final class Field2 {
        public static final int ITEM_1 = ReporterKeys.ITEM_1;
        public static final int NAME = ReporterKeys.ITEM_2;
        public static final int ERROR = ReporterKeys.ITEM_4;
        public static final int MESSAGE = ReporterKeys.ITEM_4;
        public static final int CONNECTION = ReporterKeys.ITEM_5;
        public static final int SOCKET_CONNECT = ReporterKeys.ITEM_5;
        public static final int defaultKey = ReporterKeys.ITEM_6;

        private Field2() {
        }
    }

    /** Keys of the event upload tasks (same values as {@link ReporterKeys}). */
    public static final class ParamField {
        public static final int errorKey = ReporterKeys.ITEM_7;
        public static final int paramKey = ReporterKeys.ITEM_8;

        private ParamField() {
        }
    }

    /**
     * Levels of {@link #getKeyName(int)} under the names some callers use (same values as
     * {@link ReporterLevel}: success FIRST, failure SECOND).
     */
    public static final class EventType {
        public static final int FIRST = ReporterLevel.FIRST;
        public static final int SECOND = ReporterLevel.SECOND;
        public static final int SUCCESS = ReporterLevel.FIRST;
        public static final int infoType = ReporterLevel.FIRST;
        public static final int ERROR = ReporterLevel.SECOND;
        public static final int FAILURE = ReporterLevel.SECOND;
        public static final int CONNECTION_ERROR = ReporterLevel.SECOND;
        public static final int errorType = ReporterLevel.SECOND;
        public static final int name = ReporterLevel.SECOND;

        private EventType() {
        }
    }
}
