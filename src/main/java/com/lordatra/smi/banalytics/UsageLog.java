package com.lordatra.smi.banalytics;

import android.text.TextUtils;

import com.lordatra.smi.sync.SyncTask;

import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accumulates raw usage data points and formats them into JSON for analytics reporting.
 * <p>
 * Three {@link StringBuilder} buffers are maintained:
 * <ul>
 *   <li>{@code dataUsage}      – usage log</li>
 *   <li>{@code durationStamps} – separated hour-of-day stamps per sample</li>
 *   <li>{@code dataBurst}      – separated byte deltas per sample</li>
 * </ul>
 * </p>
 *
 */
public final class UsageLog {

    // Rolling counters; some of their parities make a call abort
    private static int scrambleIndex = 1;
    private static int scrambleStep = 0;
    private static char separatorChar = '\u0006';
    private static char[] constantTable = "".toCharArray();

    private volatile StringBuilder dataUsage;
    private volatile StringBuilder durationStamps;
    private volatile StringBuilder dataBurst;

    /**
     * Initialises all three {@link StringBuilder} buffers as empty.
     */
    public UsageLog() {
        dataUsage = new StringBuilder();
        durationStamps = new StringBuilder();
        dataBurst = new StringBuilder();
    }

    /**
     * Reconstructs a {@code UsageLog} from previously serialised data. Each string is used
     * directly as the initial buffer content; if null or empty, a fresh empty buffer is created.
     *
     * @param burstStr    initial content for {@code dataBurst}
     * @param usageStr    initial content for {@code dataUsage}
     * @param durationStr initial content for {@code durationStamps}
     */
    public UsageLog(String burstStr, String usageStr, String durationStr) {
        if (null == burstStr || burstStr.isEmpty()) {
            dataBurst = new StringBuilder();
        } else {
            dataBurst = new StringBuilder(burstStr);
        }
        if (null == usageStr || usageStr.isEmpty()) {
            dataUsage = new StringBuilder();
        } else {
            dataUsage = new StringBuilder(usageStr);
        }
        if (null == durationStr || durationStr.isEmpty()) {
            durationStamps = new StringBuilder();
        } else {
            durationStamps = new StringBuilder(durationStr);
        }
    }

    /**
     * Returns the raw usage log string.
     *
     * @return the {@code dataUsage} buffer content; never {@code null}
     */
    public final String getUsageLog() {
        scrambleIndex = (scrambleStep + 25) % 128;
        String usage = dataUsage.toString();
        int step = scrambleStep + 57;
        scrambleIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return usage;
    }

    /**
     * Returns the raw separated byte burst string.
     *
     * @return the {@code dataBurst} buffer content; never {@code null}
     */
    public final String getByteLog() {
        int step = scrambleIndex + 73;
        scrambleStep = step % 128;
        if (step % 2 != 0) {
            dataBurst.toString();
            throw null;
        }
        String log = dataBurst.toString();
        scrambleStep = (scrambleIndex + 41) % 128;
        return log;
    }

    /**
     * Returns the raw separated hour stamp string.
     *
     * @return the {@code durationStamps} buffer content; never {@code null}
     */
    public final String getHourLog() {
        int step = scrambleIndex + 113;
        scrambleStep = step % 128;
        if (step % 2 != 0) {
            durationStamps.toString();
            throw null;
        }
        return durationStamps.toString();
    }

    /**
     * Serialises the recorded usage data to JSON and returns a {@link JSONObject} with two
     * array fields: the hour stamps (from {@code durationStamps}) and the byte burst values
     * (from {@code dataBurst}).
     *
     * @return the JSON representation, or {@code null} if either buffer is empty
     * @throws JSONException if JSON building fails
     */
    public final JSONObject toJson() throws JSONException {
        final String byteLog = dataBurst.toString();
        final String durLog = durationStamps.toString();
        // Build JSON from the usage data
        if (byteLog != null && byteLog.length() > 0 && durLog != null && durLog.length() > 0) {
            final JSONObject jsonObj = new JSONObject();
            final JSONArray hourStamps = new JSONArray();
            final JSONArray byteValues = new JSONArray();
            final String[] hourEntries = splitEntries(durLog);
            int hourIndex = 0;
            while (hourIndex < hourEntries.length) {
                int step = scrambleIndex + 63;
                scrambleStep = step % 128;
                if (step % 2 != 0) {
                    hourStamps.put(Integer.valueOf(hourEntries[hourIndex]));
                    hourIndex += 88;
                    continue;
                }
                hourStamps.put(Integer.valueOf(hourEntries[hourIndex]));
                hourIndex++;
            }
            final String[] byteEntries = splitEntries(byteLog);
            int byteIndex = 0;
            while (byteIndex < byteEntries.length) {
                int step = scrambleStep + 77;
                scrambleIndex = step % 128;
                if (step % 2 == 0) {
                    byteValues.put(Integer.valueOf(byteEntries[byteIndex]));
                    byteIndex += 114;
                    continue;
                }
                byteValues.put(Integer.valueOf(byteEntries[byteIndex]));
                byteIndex++;
            }
            jsonObj.put(decodeText((byte) 115, "", 2).intern(), hourStamps);
            jsonObj.put(decodeText((byte) 110, "", 6).intern(), byteValues);

            return jsonObj;
        }
        int step = scrambleIndex + 79;
        scrambleStep = step % 128;
        if (step % 2 != 0) {
            int fault = 93 / 0;
        }
        return null;
    }

    /**
     * Appends a new usage data point to {@code dataUsage}, followed by the separator.
     *
     * @param bytes the bytes to record for this interval
     */
    public final synchronized void appendUsage(long bytes) {
        dataUsage.append(bytes + decodeText((byte) 112, "", 1).intern());
        scrambleIndex = (65 + scrambleStep) % 128;
    }

    /**
     * Appends a new data point to {@code dataBurst} and the current hour of day to
     * {@code durationStamps}, each followed by the separator. The hour is taken from a
     * {@link GregorianCalendar} set back by {@link SyncTask#getLastSyncTime2()}.
     *
     * @param bytes the byte delta recorded during this interval
     */
    public final synchronized void appendSample(long bytes) {
        dataBurst.append(bytes + decodeText((byte) 112, "", 1).intern());
        
        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(System.currentTimeMillis() - SyncTask.getLastSyncTime2());
        final int hour = cal.get(11);
        durationStamps.append(hour + decodeText((byte) 112, "", 1).intern());
        int step = scrambleIndex + 25;
        scrambleStep = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Decodes an obfuscated string using the {@link #constantTable} grid.
     *
     * @param keyByte offset subtracted from characters that are decoded directly
     * @param encoded the encoded text
     * @param length  the length of the decoded text
     * @return the decoded String
     */
    private static String decodeText(byte keyByte, String encoded, int length) {
        char[] input = encoded.toCharArray();
        char[] codeMap = constantTable;
        int mapSize = separatorChar;
        char[] output = new char[length];
        if (length % 2 != 0) {
            length--;
            output[length] = (char) (input[length] - keyByte);
        }
        if (1 != ((length > 1 ? 0 : 1))) {
            scrambleStep = (91 + scrambleIndex) % 128;


            for (int pos = 0; pos < length; pos += 2) {
                char charA = input[pos];
                int posB = pos + 1;
                char charB = input[posB];
                if (charA == charB) {
                    output[pos] = (char) (charA - keyByte);
                    output[posB] = (char) (charB - keyByte);
                } else {
                    int rowA = charA / mapSize;
                    int colA = charA % mapSize;
                    int rowB = charB / mapSize;
                    int colB = charB % mapSize;
                    if (88 != ((colA == colB ? 55 : 88))) {
                        int tempRowA = (rowA + mapSize - 1) % mapSize;
                        int tempRowB = (rowB + mapSize - 1) % mapSize;
                        output[pos] = codeMap[tempRowA * mapSize + colA];
                        output[posB] = codeMap[tempRowB * mapSize + colB];
                        scrambleIndex = (35 + scrambleStep) % 128;
                    } else {
                        if (rowA == rowB) {
                            int tempColA = (colA + mapSize - 1) % mapSize;
                            int tempColB = (colB + mapSize - 1) % mapSize;
                            output[pos] = codeMap[rowA * mapSize + tempColA];
                            output[posB] = codeMap[rowB * mapSize + tempColB];
                        } else {
                            output[pos] = codeMap[rowA * mapSize + colB];
                            output[posB] = codeMap[rowB * mapSize + colA];
                            scrambleIndex = (3 + scrambleStep) % 128;
                        }
                    }
                }
            }
        }
        return new String(output);
    }

    /**
     * Removes the last separator and splits the rest with
     * {@link TextUtils#split(String, String)}.
     *
     * @param input the raw separated string
     * @return the tokens
     */
    private static String[] splitEntries(String input) {
        StringBuilder sb = new StringBuilder(input);
        int lastSeparator = sb.lastIndexOf(decodeText((byte) 112, "", 1).intern());
        sb.deleteCharAt(lastSeparator);
        String cleaned = sb.toString();
        String[] tokens = TextUtils.split(cleaned, decodeText((byte) 112, "", 1).intern());
        scrambleIndex = (113 + scrambleStep) % 128;

        return tokens;
    }
}
