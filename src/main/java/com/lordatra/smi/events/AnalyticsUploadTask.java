/*
 * Runs as a timer task that first moves the statistics drained from the AnalyticsThread singleton
 * into SyncTask as one event, then uploads SyncTask.completedQueue to the URL from
 * SyncTask.getRemoteId. The Context is a static field that the constructor sets and every run
 * reads, so the most recently constructed task's context is used for all posts. The upload runs
 * inside a lock on completedQueue, and it reports failures through Reporter with either the HTTP
 * status or -1.
 */
package com.lordatra.smi.events;

import android.content.Context;

import com.lordatra.dex.CharMixer;
import com.lordatra.smi.banalytics.AnalyticsThread;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.RemoteConfig;
import com.lordatra.smi.network.ApiConfig;
import com.lordatra.smi.network.HttpRequestSender;
import com.lordatra.smi.sync.SyncTask;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Enqueues the current analytics statistics and uploads the completed event queue.
 *
 * <p>On each execution this task performs two operations:
 * <ol>
 *   <li>Takes the statistics gathered by {@link AnalyticsThread} and, if there are any, passes
 *       them to {@link SyncTask#enqueueEvent}.</li>
 *   <li>If {@link SyncTask#completedQueue} is non-empty, serialises it to JSON and POSTs it.
 *       On HTTP 200 the queue is cleared; any other status triggers a report event.</li>
 * </ol>
 * </p>
 */
public final class AnalyticsUploadTask extends TimerTask {

    /**
     * Static and shared by all instances; each new AnalyticsUploadTask overwrites it.
     */
    private static Context appContext;

    private static int cursor = 1;
    private static int keyTable[] = {};
    private static int stepCounter;

    public AnalyticsUploadTask(Context context) {
        appContext = context;
    }

    /**
     * Enqueues the analytics statistics and uploads the completed event queue.
     *
     * <p>A response other than HTTP 200, or any exception, is reported through
     * {@link TrackingRecord#sendReport}.</p>
     */
    @Override
    public final void run() {
        decodeString(new int[]{}, 20).intern();
        decodeString(new int[]{}, 17).intern();
        decodeString(new int[]{}, 37).intern();

        AnalyticsThread mThread = AnalyticsThread.getInstance();
        HashMap<String, String> statistics = mThread.drainStats();
        // An empty map adds no event, so runs with nothing gathered only attempt the queue upload.
        if (statistics.size() > 0) {
            SyncTask.enqueueEvent(Reporter.getParamName(Reporter.ParamField.paramKey),
                    statistics);
        }
        // The lock is held through JSON building and the whole HTTP round trip, so other code
        // synchronizing on completedQueue waits until the upload finishes.
        synchronized (SyncTask.completedQueue) {
            if (!SyncTask.completedQueue.isEmpty()) {
                try {
                    JSONObject payload = Reporter.buildQueueJson();
                    decodeString(new int[]{}, 12).intern();
                    String uploadUrl = SyncTask.getRemoteId();
                    // An empty URL is turned into an exception so it goes through the catch block
                    // and is reported at error level with status -1.
                    if (uploadUrl.isEmpty()) {
                        throw new Exception(decodeString(new int[]{}, 36).intern());
                    }
                    decodeString(new int[]{}, 14).intern();
                    RemoteConfig config = NetworkInitThread.config;
                    // Until NetworkInitThread.config is set, the flag passed to sendPostRequest is
                    // false.
                    boolean mEnc = config != null ? config.getQuaternaryEnabled() : false;
                    JSONObject response = HttpRequestSender.sendPostRequest(
                            appContext, uploadUrl, payload.toString(),
                            mEnc, ApiConfig.defaultConfig);
                    decodeString(new int[]{}, 19).intern();
                    if (HttpRequestSender.getLastStatusCode() == 200) {
                        // Clearing happens only on status 200; for any other status the entries
                        // stay queued for a later run.
                        SyncTask.completedQueue.clear();
                    } else {
                        String messageField = Reporter.getParamName(Reporter.ParamField.errorKey);
                        String levelField = Reporter.getKeyName(Reporter.EventType.infoType);
                        // Non-200 responses are reported at info level with the response body and
                        // the status code.
                        Reporter.sendReport(messageField, levelField, response.toString(),
                                HttpRequestSender.getLastStatusCode());
                    }
                } catch (Exception re) {
                    String messageField = Reporter.getParamName(Reporter.ParamField.errorKey);
                    String levelField = Reporter.getKeyName(Reporter.EventType.errorType);
                    // Exceptions without a message fall back to the class name, so a message-less
                    // NullPointerException is reported as "NullPointerException".
                    String content = re.getMessage() != null ? re.getMessage() : re.getClass().getSimpleName();
                    Reporter.sendReport(messageField, levelField, content, -1);
                    decodeString(new int[]{}, 33).intern();
                    re.getMessage();
                }
            } else {
                decodeString(new int[]{}, 20).intern();
            }
        }
    }

    /**
     * Unpacks each int into two 16-bit chars, passes every four chars through CharMixer.mix, and
     * returns the first byteLength chars.
     */
    private static String decodeString(int[] data, int byteLength) {
        char[] block = new char[4];
        char[] result = new char[data.length << 1];
        // CharMixer.mix is given a clone, so keyTable itself is not passed to it.
        int[] mixTable = keyTable.clone();
        for (int i = 0; i < data.length; i += 2) {
            int _t = stepCounter + 17;
            cursor = _t % 128;
            int _m = _t % 2;
            // High half then low half of each int, e.g. 0x00410042 gives chars 0x0041 and 0x0042.
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            block[2] = (char) (data[i + 1] >> 16);
            block[3] = (char) data[i + 1];
            CharMixer.mix(block, mixTable, false);
            result[i << 1] = block[0];
            result[(i << 1) + 1] = block[1];
            result[(i << 1) + 2] = block[2];
            result[(i << 1) + 3] = block[3];
        }
        String decoded = new String(result, 0, byteLength);
        int _t2 = cursor + 109;
        stepCounter = _t2 % 128;
        int _m2 = _t2 % 2;
        return decoded;
    }

}
