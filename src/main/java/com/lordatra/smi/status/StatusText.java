package com.lordatra.smi.status;

import android.content.Context;

import com.lordatra.smi.SdState;
import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.banalytics.DataCounters;
import com.lordatra.smi.sync.NetworkMonitor;
import com.lordatra.smi.sync.SyncTask;

/**
 * Maps status codes to their configured display strings and remembers the most recent
 * status code.
 *
 * <p>The text shown for each status can be replaced via
 * {@link #setTexts(String, String, String, String, String, String, String, String, String)}.
 * SD_AVAILABLE text may be suffixed with usage figures taken from the analytics session when
 * the extra text block is set.</p>
 */
public final class StatusText {
    private static Context appContext;
    private static int stepIndex;
    private static String defaultText;
    private static String extraText;
    private static String fallbackText;
    private static boolean hasStatus;
    private static long keyFactor;
    private static int lastStatus;
    private static char charTable[] = {};
    private static String statusEightText;
    private static String statusFiveText;
    private static String statusNineText;
    private static String statusSevenText;
    private static String statusSixText;
    private static int stepCounter = 1;
    private static String unknownText;

    static {
        keyFactor = -2254243462135003642L;
        String str = decodeString(25, '\u0000', 133).intern();
        defaultText = decodeString(28, (char) 57666, 105).intern();
        unknownText = str;
        fallbackText = str;
        statusFiveText = str;
        statusSixText = str;
        statusSevenText = str;
        statusEightText = str;
        statusNineText = str;
        extraText = decodeString(9, '\u0000', 158).intern();
        lastStatus = -1;
        hasStatus = false;
        int _t = stepIndex + 53;
        stepCounter = _t % 128;
        int _m = _t % 2;
    }

    /**
     * Returns the display string for the given status code.
     *
     * <p>For SD_AVAILABLE the text may be extended with usage figures, depending on
     * {@link SyncTask#client}.</p>
     *
     * @param status the backend status code to resolve
     * @return the configured (or fallback) display string
     */
    public static String getStatusText(int status) {
        int _t = stepIndex + 101;
        stepCounter = _t % 128;
        if (_t % 2 == 0) {
            SdState.SD_AVAILABLE.getStatusCode();
            throw null;
        }
        String noDataText;
        if (status == SdState.SD_AVAILABLE.getStatusCode()) {
            noDataText = defaultText;
            if (SyncTask.client != NetworkMonitor.NONE) {
                int _t2 = stepCounter + 109;
                stepIndex = _t2 % 128;
                int _m2 = _t2 % 2;
                if (SyncTask.client == NetworkMonitor.MOBILE) {
                    noDataText = appendUsage(noDataText);
                }
            } else {
                noDataText = appendUsage(noDataText);
            }
            int _t3 = stepIndex + 77;
            stepCounter = _t3 % 128;
            int _m3 = _t3 % 2;
        } else {
            noDataText = selectText(status);
        }
        return noDataText;
    }

    /**
     * Stores the context returned by {@link #getContext()}.
     *
     * @param context the application context
     */
    public static void setContext(Context context) {
        int _t = stepIndex + 33;
        int _m = _t % 128;
        stepCounter = _m;
        int _m2 = _t % 2;
        appContext = context;
        int _t2 = _m + 21;
        stepIndex = _t2 % 128;
        if (_t2 % 2 != 0) {
            throw null;
        }
    }

    private static String appendUsage(String str) {
        long sDsize = Analytics2.getInstance().getMonitor().getPrimaryTotal();
        Analytics2.getInstance();
        long dataDaySize = DataCounters.getUsageMegabytes();
        String text = extraText;
        if (text != null) {
            int _t = stepIndex + 97;
            stepCounter = _t % 128;
            if (_t % 2 == 0) {
                text.isEmpty();
                throw null;
            }
            if (!text.isEmpty()) {
                int _t2 = stepCounter + 75;
                stepIndex = _t2 % 128;
                if (sDsize > 0 && dataDaySize > 0
                        && extraText.contains(decodeString(2, (char) 19321, 35).intern())
                        && extraText.contains(decodeString(2, (char) 31770, 37).intern())) {
                    String usage = String.format(extraText.replace(decodeString(2, (char) 19321, 35).intern(), decodeString(2, (char) 59239, 39).intern())
                            .replace(decodeString(2, (char) 31770, 37).intern(), decodeString(2, (char) 59239, 39).intern()), Long.valueOf(sDsize), Long.valueOf(dataDaySize));
                    str = String.format(decodeString(5, '\u0000', 41).intern(), str, usage);
                }
            }
        }
        return str;
    }

    public static void setTexts(String statusSDAvailable, String statusUnknown, String statusSdLast, String fiveText, String sixText, String sevenText, String eightText, String nineText, String extra) {
        int _t = stepCounter + 121;
        stepIndex = _t % 128;
        if (_t % 2 != 0) {
            defaultText = statusSDAvailable;
            unknownText = statusUnknown;
            fallbackText = statusSdLast;
            statusFiveText = fiveText;
            statusSixText = sixText;
            statusSevenText = sevenText;
            statusNineText = nineText;
            statusEightText = eightText;
            extraText = extra;
            int i = 84 / 0;
            return;
        }
        defaultText = statusSDAvailable;
        unknownText = statusUnknown;
        fallbackText = statusSdLast;
        statusFiveText = fiveText;
        statusSixText = sixText;
        statusSevenText = sevenText;
        statusNineText = nineText;
        statusEightText = eightText;
        extraText = extra;
    }

    public static boolean isStatusSet() {
        if (hasStatus) {
            int _t = stepIndex + 93;
            stepCounter = _t % 128;
            int _m = _t % 2;
            if (lastStatus != SdState.SD_AVAILABLE.getStatusCode() && lastStatus != -1) {
                int _t2 = stepCounter + 125;
                stepIndex = _t2 % 128;
                if (_t2 % 2 != 0) {
                    int i = 8 / 0;
                }
                return true;
            }
        }
        int _t3 = stepIndex + 111;
        stepCounter = _t3 % 128;
        if (_t3 % 2 == 0) {
            int i = 10 / 0;
        }
        return false;
    }

    public static Context getContext() {
        int _t = stepCounter;
        int _t2 = _t + 111;
        stepIndex = _t2 % 128;
        boolean z = (_t2 % 2 != 0);
        Context context = appContext;
        if (z) {
            int i = 62 / 0;
            return context;
        }
        stepIndex = (_t + 31) % 128;
        return context;
    }

    /**
     * Resolves the display string for a status code and remembers the code as the last status.
     */
    public static String selectText(int responseCode) {
        String str;
        lastStatus = responseCode;
        if (responseCode == SdState.SD_AVAILABLE.getStatusCode()) {
            str = defaultText;
            if (SyncTask.client != NetworkMonitor.WIFI) {
                int _t3 = stepCounter + 107;
                stepIndex = _t3 % 128;
                int _m3 = _t3 % 2;
                if (SyncTask.client == NetworkMonitor.MOBILE) {
                    str = appendUsage(str);
                }
            } else {
                str = appendUsage(str);
            }
            hasStatus = true;
        } else if (responseCode != 4) {
            if (responseCode == 5) {
                str = statusFiveText;
            } else if (responseCode == 6) {
                str = statusSixText;
            } else if (responseCode == 7) {
                int _t = stepCounter + 23;
                stepIndex = _t % 128;
                if (_t % 2 != 0) {
                    throw null;
                }
                str = statusSevenText;
            } else if (responseCode == 8) {
                str = statusEightText;
            } else if (responseCode == 9) {
                int _t2 = stepIndex + 15;
                stepCounter = _t2 % 128;
                int _m2 = _t2 % 2;
                str = statusNineText;
            } else {
                str = unknownText;
            }
        } else {
            int _t4 = stepIndex + 23;
            stepCounter = _t4 % 128;
            if (_t4 % 2 != 0) {
                throw null;
            }
            str = fallbackText;
        }
        return str;
    }

    public static int getLastStatus() {
        int _t = stepIndex + 73;
        stepCounter = _t % 128;
        int _m = _t % 2;
        hasStatus = false;
        int result = lastStatus;
        int _t2 = stepCounter + 73;
        stepIndex = _t2 % 128;
        int _m2 = _t2 % 2;
        return result;
    }

    private static String decodeString(int length, char xorKey, int index) {
        int _t = stepCounter + 57;
        stepIndex = _t % 128;
        char[] result;
        int i;
        if (_t % 2 != 0) {
            result = new char[length];
            i = 1;
        } else {
            result = new char[length];
            i = 0;
        }
        for (; i < length; i++) {
            int _t2 = stepCounter + 45;
            stepIndex = _t2 % 128;
            int _m = _t2 % 2;
            result[i] = (char) (charTable[index + i] ^ i * keyFactor ^ xorKey);
        }
        return new String(result);
    }

}
