package com.lordatra.smi.events;

import android.content.Context;

import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RemoteConfig;
import com.lordatra.smi.network.ApiConfig;
import com.lordatra.smi.network.HttpRequestSender;
import com.lordatra.smi.sync.SyncTask;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Uploads the queued events of {@link SyncTask#eventQueue}.
 *
 * <p>Reads the queue under a lock and, if it is non-empty, serialises it to JSON and POSTs it
 * via {@link HttpRequestSender}.  On HTTP 200 the queue is cleared; any other response adds a
 * report event.</p>
 */
public final class PendingUploadTask extends TimerTask {

    private static Context appContext;

    private static int cursor = 1;
    private static char charTable[] = {};
    private static long keyFactor = -7716802989755590956L;
    private static int stepCounter;

    public PendingUploadTask(Context context) {
        appContext = context;
    }

    /**
     * Flushes the event queue by POSTing its JSON representation to the backend.
     *
     * <p>The method holds the lock on {@link SyncTask#eventQueue} for the entire HTTP round
     * trip.  A non-200 response or any exception is converted to a report event and the queue
     * is left as it is.</p>
     */
    @Override
    public final void run() {
        synchronized (SyncTask.eventQueue) {
            if (!SyncTask.eventQueue.isEmpty()) {
                try {
                    JSONObject payload = Reporter.buildDeviceJson();
                    String uploadUrl = SyncTask.getRemoteId();
                    boolean mEnc = false;
                    RemoteConfig config = NetworkInitThread.config;
                    if (config != null) {
                        mEnc = config.getQuaternaryEnabled();
                    }
                    if (uploadUrl.isEmpty()) {
                        throw new Exception(decodeString(36, (char) 16599, 82).intern());
                    }
                    HttpRequestSender.sendPostRequest(appContext, uploadUrl, payload.toString(), mEnc, ApiConfig.defaultConfig);
                    if (HttpRequestSender.getLastStatusCode() == 200) {
                        SyncTask.eventQueue.clear();
                    } else {
                        Reporter.sendReport(Reporter.getParamName(Reporter.ParamField.errorKey),
                                Reporter.getKeyName(Reporter.EventType.infoType), decodeString(7, (char) 53981, 151).intern(), HttpRequestSender.getLastStatusCode());
                    }
                } catch (Exception re) {
                    Reporter.sendReport(Reporter.getParamName(Reporter.ParamField.errorKey),
                            Reporter.getKeyName(Reporter.EventType.errorType), re.getMessage() != null ? re.getMessage() : re.getClass().getSimpleName(),
                            -1);
                    re.getMessage();
                }
            }
        }
    }

    private static String decodeString(int numChars, char charLimit, int offset) {
        int _t = stepCounter + 45;
        cursor = _t % 128;
        int _m = _t % 2;
        char[] buffer = _m != 0 ? new char[numChars] : new char[numChars];
        for (int i = _m == 0 ? 1 : 0; !(i >= numChars); i++) {
            buffer[i] = (char) (charTable[offset + i] ^ i * keyFactor ^ charLimit);
        }
        String result = new String(buffer);
        int _t2 = stepCounter + 121;
        cursor = _t2 % 128;
        int _m3 = _t2 % 2;

        return result;
    }

}
