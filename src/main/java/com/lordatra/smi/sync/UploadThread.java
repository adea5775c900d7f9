package com.lordatra.smi.sync;

import android.content.Context;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.config.CipherHelper;
import com.lordatra.smi.events.Reporter;

import java.util.List;

public final class UploadThread extends Thread {
    private static int counter;
    private static char gridSize = '\u0006';
    private static int shadowCounter = 1;
    private static char[] grid = {};
    private int minNetwork = -1;
    private String projectId;
    private Context context;
    private String userId;
    private List<String> endpointUrls;
    private boolean metered;
    private List<String> proxyUrls;

    public UploadThread(String lordatraProjectId, Context context, String userId, int minNetwork, boolean metered, List<String> proxyUrls, List<String> endpointUrls) {
        this.projectId = lordatraProjectId;
        this.context = context;
        this.userId = userId;
        this.endpointUrls = endpointUrls;
        this.minNetwork = minNetwork;
        this.metered = metered;
        this.proxyUrls = proxyUrls;
    }

    // Decodes an obfuscated string literal by substituting char pairs through a square grid.
    private static String decodeString(byte x, int y, String word) {
        int i = counter + 95;
        shadowCounter = i % 128;
        char[] chars;
        char[] table;
        char index;
        char[] result;
        lastChar: {
            if (i % 2 == 0) {
                chars = word.toCharArray();
                table = grid;
                index = gridSize;
                result = new char[y];
                if (y << 3 == 0) {
                    break lastChar;
                }
            } else {
                chars = word.toCharArray();
                table = grid;
                index = gridSize;
                result = new char[y];
                if (y % 2 == 0) {
                    break lastChar;
                }
            }
            y--;
            result[y] = (char) (chars[y] - x);
            int i2 = counter + 13;
            shadowCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        if (y > 1) {
            for (int pos = 0; pos < y; pos += 2) {
                int base = shadowCounter;
                int step = base + 5;
                counter = step % 128;
                char a;
                char b;
                if (step % 2 != 0) {
                    a = chars[pos];
                    b = chars[pos >> 1];
                    if (a == b) {
                        result[pos] = (char) (a - x);
                        result[pos + 1] = (char) (b - x);
                        continue;
                    }
                } else {
                    a = chars[pos];
                    b = chars[pos + 1];
                    if (a == b) {
                        result[pos] = (char) (a - x);
                        result[pos + 1] = (char) (b - x);
                        continue;
                    }
                }
                int rowA = a / index;
                int colA = a % index;
                int rowB = b / index;
                int colB = b % index;
                if (colA != colB) {
                    if (rowA == rowB) {
                        base += 125;
                        counter = base % 128;
                        int parity = base % 2;
                        int shiftedA = (colA + index - 1) % index;
                        int shiftedB = (colB + index - 1) % index;
                        result[pos] = table[rowA * index + shiftedA];
                        result[pos + 1] = table[rowB * index + shiftedB];
                    } else {
                        result[pos] = table[rowA * index + colB];
                        result[pos + 1] = table[rowB * index + colA];
                    }
                } else {
                    int shiftedA = (rowA + index - 1) % index;
                    int shiftedB = (rowB + index - 1) % index;
                    result[pos] = table[shiftedA * index + colA];
                    result[pos + 1] = table[shiftedB * index + colB];
                }
            }
        }
        return new String(result);
    }

    @Override
    public final void run() {
        try {
            if (CipherHelper.getInstance() != null) {
                SmiClient.getInstance();
                SmiClient.storeSettings(this.projectId, this.userId, this.minNetwork, this.metered, this.proxyUrls, this.endpointUrls);
                SyncTask.initialize(this.context);
                int i = shadowCounter + 51;
                counter = i % 128;
                int i1 = i % 2;
                return;
            }
            int i = counter + 13;
            shadowCounter = i % 128;
            int i1 = i % 2;
            if (i1 == 0) {
                boolean listening = this.context instanceof SdStateChangeListener;
                throw null;
            }
            if (this.context instanceof SdStateChangeListener) {
                SmiResult sdResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED);
                ((SdStateChangeListener) this.context).onChange(sdResult);
            }
            decodeString((byte) 74, 15, "").intern();
            decodeString((byte) 8, 27, "").intern();
        } catch (Exception e) {
            try {
                SyncTask.clearSentFlag();
                Reporter.sendReport(Reporter.getParamName(Reporter.ReporterKeys.ERROR_KEY), Reporter.getKeyName(Reporter.ReporterLevel.ERROR), new StringBuilder().append(decodeString((byte) 23, 22, "").intern()).append(e).toString(), -1);
            } catch (Exception e2) {
            }
        }
    }
}
