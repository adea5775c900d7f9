/*
 * Runs the SDK's control work on one background HandlerThread, so start, stop, refresh, sync,
 * check and bundle requests run one at a time off the caller's thread. Public request methods post
 * a message code to the worker handler, and handleMessage dispatches each code to a static routine
 * that calls into SmiClient, SyncTask, NetworkInitThread, ReportScheduler or Analytics2.
 * postMessage and sendMessage queue a code only when none of the same code is already pending.
 * Some routines chain further work: runSetup may post MSG_START, and runInit posts MSG_STOP.
 * notifyNoConnection moves its failure handling onto the main looper.
 */
package com.lordatra.smi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lordatra.dex.Shuffler;
import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.SettingsSyncThread;
import com.lordatra.smi.status.EventDispatcher;
import com.lordatra.smi.log.ReportScheduler;
import com.lordatra.smi.log.SecureIdProvider;
import com.lordatra.smi.sync.SyncTask;

public final class SmiController {

    /**
     * These codes are the values of Message.what that handleMessage switches on; each code is also
     * what hasMessages checks to drop duplicate requests.
     */
    private static final int MSG_START = 0;
    private static final int MSG_STOP = 1;
    private static final int MSG_SEND_BUNDLE = 2;
    private static final int MSG_REFRESH = 3;
    private static final int MSG_CHECK = 4;
    private static final int MSG_RESET = 5;
    private static final int MSG_SYNC = 6;
    private static final int MSG_BUNDLE = 7;

    // Encoded string table and key used by decode(int, char, int)
    private static char[] encodedChars = {};
    /**
     * Multiplied by each character's position in decode, then XORed in, so the same table
     * character decodes differently at different positions.
     */
    private static long decodeKey = -7012813628640253034L;

    /**
     * The thread is started in the constructor, and the handler is bound to its looper, so every
     * dispatched routine runs serially on this thread.
     */
    private final HandlerThread workerThread =
            new HandlerThread(decode(35, '\0', 10).intern());
    private         Handler handler;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SmiController instance = null;



    private SmiController() {
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            // Encoded string table and parameters used by decodeLog
            private final int tableOffset = 189374030;
            private final byte[] table = {};
            private final int lengthBias = 48;
            private final int charBias = 1155007201;

            // Builds a string whose length is lengthCode plus lengthBias, so -33 gives 15. A
            // result of -1 means the length is read from the table. The first character is first
            // plus charBias. Each later character adds the next table byte XORed with mask to the
            // previous character, walking the table backwards.
            private String decodeLog(int lengthCode, int position, byte mask, int first) {
                StringBuilder builder = new StringBuilder();
                int length = lengthCode + lengthBias;
                // a length code of -1 means the length is read from the table
                boolean stored = length == -1;
                if (stored) {
                    length = (byte) (table[tableOffset + position] + lengthBias);
                }
                if (length > 0) {
                    // Starts at the last byte the string uses. When the length was stored, the
                    // extra 1 skips that length byte, so length minus one bytes are read from the
                    // end toward position.
                    int index = position + length - 2 + tableOffset + (stored ? 1 : 0);
                    char c = (char) (first + charBias);
                    builder.append(c);
                    for (int i = 1; i < length; i++, index--) {
                        // The addition is done in char, so it wraps modulo 65536.
                        c += table[index] ^ mask;
                        builder.append(c);
                    }
                }
                return builder.toString();
            }

            @Override
            public final void handleMessage(Message msg) {
                try {
                    decodeLog(-33, -189374030, (byte) -60, -1155007110).intern();
                    decodeLog(-24, -189374016, (byte) 73, -1155007118).intern();
                    // A null message returns before any dispatch; a code with no matching case
                    // falls through the switch and does nothing.
                    if(msg == null) return;
                    switch (msg.what) {
                        case MSG_START:
                            startService();
                            break;
                        case MSG_STOP:
                            stopService();
                            break;
                        case MSG_SEND_BUNDLE:
                            processBundle(msg.getData());
                            break;
                        case MSG_REFRESH:
                            runSetup(SmiController.this);
                            break;
                        case MSG_RESET:
                            notifyNoConnection(SmiController.this);
                            break;
                        case MSG_SYNC:
                            runInit(SmiController.this);
                            break;
                        case MSG_CHECK:
                            checkLicense();
                            break;
                        case MSG_BUNDLE:
                            handleBundleMessage(msg);
                            break;
                    }
                } catch (Exception e) {
                    // Reached when any dispatched routine throws; catching here lets the worker
                    // looper keep processing later messages.
                    decodeLog(-33, -189374030, (byte) -60, -1155007110).intern();
                    decodeLog(-29, -189373993, (byte) -20, -1155007118).intern();
                }
            }
        };
    }
    
    
    
    /**
     * Returns early when the stored key is empty or SyncTask is not ready. Otherwise it
     * regenerates the secure id and refreshes settings before launching the updater with the
     * client's sync interval and boolean setting.
     */
    public static void startService() {
        try {
            decode(0, '\u4803', 15).intern();
            decode(78, '\0', 23).intern();
            SmiClient client = SmiClient.getInstance();
            if (SmiClient.getStoredKey().isEmpty()) return;
            
            if(!SyncTask.isReady())return;
            SecureIdProvider.regenerate();
            SmiClient smiClient = SmiClient.getInstance();
            Context context = SmiClient.getInstance().getContext();
            SmiClient.refreshSettings();
            smiClient.launchUpdater(context,
                    client.getSyncInterval(), SmiClient.readBoolSetting());
        } catch (Exception ignored) {
            // Any exception in the steps above clears SyncTask's sent flag, so the failed start is
            // not treated as sent.
            SyncTask.clearSentFlag();
        }
    }

    /**
     * Has no catch of its own, so a failure in regenerate or startProbe propagates to
     * handleMessage's catch.
     */
    public static void stopService() {
        decode(0, '\u4803', 15).intern();
        decode(121, '\u0cff', 29).intern();
        SecureIdProvider.regenerate();
        SyncTask.startProbe(SmiClient.getInstance().getContext());
        
    }

    public static void checkLicense() throws Exception{
        
            SyncTask.reportResult();
            
        
    }

    /**
     * Synchronized so that concurrent first calls create only one controller and therefore only
     * one worker thread.
     */
    public static synchronized SmiController getInstance() {
        if (instance == null) instance = new SmiController();
        return instance;
    }

    public final void sendStart() {
        postMessage(MSG_START);
    }

    public final void requestRefresh() {
        
        
        postMessage(MSG_REFRESH);
        
    }

    public final void requestSync() {
        postMessage(MSG_SYNC);
        
        
    }

    /**
     * Posts MSG_CHECK, which runs checkLicense. stopService is reached through MSG_STOP, which
     * runInit posts.
     */
    public final void requestStop() {
        postMessage(MSG_CHECK);
    }

    public final synchronized void requestReset() {
        
        postMessage(MSG_RESET);
    }

    /**
     * If reading the result code throws, it is treated as STEP_TWO. Only STEP_TWO builds a result
     * and continues; any other code returns. The failure handling is posted to the main looper
     * rather than run on the worker thread.
     */
    public static void notifyNoConnection(final SmiController controller) {
        final SmiResult smiResult;
        int ex;
        try{
            ex = SyncTask.getResultCode2();
        }catch(Exception ignored){ex=SyncTask.SdPhase.STEP_TWO;}
        
        if(ex==(SyncTask.SdPhase.STEP_TWO)){
            smiResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE);
        }else return;
        Handler mainHandler = new Handler(SmiClient.getInstance().getContext().getMainLooper());
        final Runnable myRunnable = new Runnable() {
            // Key used by decodeText
            private final long textKey = -8661719449865437061L;

            // Shuffles the characters with textKey and uses the first four as a repeating key that
            // is dropped from the output. For example, character 5 is XORed with character 1 and
            // with textKey, truncated to a char.
            private String decodeText(String encoded) {
                char[] chars = Shuffler.shuffle(textKey, encoded.toCharArray());
                for (int i = 4; i < chars.length; i++) {
                    chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * textKey);
                }
                return new String(chars, 4, chars.length - 4);
            }

            @Override
            public void run() {
                try{
                    // State reset and event delivery happen only when handleFailure returns true.
                    if(SyncTask.handleFailure(SmiClient.getInstance().getContext(), smiResult, null)){
                        SyncTask.resetState();
                        EventDispatcher.notifyResult(smiResult);
                        EventDispatcher.deliver(SmiClient.getInstance().getContext());
                    }
                }catch (Exception e){
                    decodeText("").intern();
                    decodeText("").intern();
                }
                decodeText("").intern();
                decodeText("").intern();
            }
        };
        
        mainHandler.post(myRunnable);
        
        
    }
    
    public static void processBundle(Bundle bundle){
        // A null bundle is ignored, so nothing is enqueued.
        if(bundle!=null) ReportScheduler.enqueueFromBundle(bundle);
    }
    
    public final void sendFlag(boolean m){
        Bundle bundle = new Bundle();
        // handleBundleMessage reads the flag under this same decoded key, so both calls must use
        // identical arguments.
        bundle.putBoolean(decode(57, '\u9d98', 21).intern(), m);
        sendMessage(MSG_BUNDLE, bundle);
    }
    
    public final void sendBundle(Bundle bundle){
        
        sendMessage(MSG_SEND_BUNDLE, bundle);
    }
    
    private void sendMessage(final int what,  final Bundle bundle){

        try{
            // A bundle message is sent only when none of the same code is pending and the bundle
            // is non-null; otherwise the request is dropped.
            if(!handler.hasMessages(what)){
                Message msg = handler.obtainMessage(what);
                if(msg != null && bundle!=null) {
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }catch (Exception ignored){}
    }

    public static void runSetup(SmiController smiController) throws Exception
        {
                    // The payload is captured before SettingsSyncThread runs, so the comparison
                    // below can detect whether that run changed it.
                    String important = "";
                    
                    //check initialized connection
                    if(NetworkInitThread.connectionInfo!=null){
                        important = new String(NetworkInitThread.connectionInfo.getPayload());
                    }

                    SettingsSyncThread settingTracker = new SettingsSyncThread(SmiClient.getInstance().getContext());
                    // run is called directly rather than start, so the settings sync completes on
                    // the worker thread before the comparison.
                    settingTracker.run();
                    //check changed gateway info
                    boolean isNotChanged =  important.equalsIgnoreCase(NetworkInitThread.connectionInfo.getPayload());
                    if (isNotChanged) {
                        decode(0, '\u4803', 15).intern();
                        decode(380, '\u954c', 62).intern();
                    } else {
                        SmiResult result = SyncTask.buildResult();
                        SyncTask.handleFailure(SmiClient.getInstance().getContext(), result, null);
                        NetworkInitThread.initStatusList();
                        String initPayload = new StringBuilder().append(NetworkInitThread.getPayload())
                                .append(decode(239, '\u873d', 1).intern())
                                .append(decode(240, '\u1fec', 2).intern())
                                .toString();
                        NetworkInitThread.setPayload(initPayload);
                        // A changed payload leads to a fresh start, queued behind the current
                        // message.
                        smiController.postMessage(MSG_START);
                    }            
            
        }
    
    private void postMessage(int what){
        try{
    
            // A code already waiting in the queue yields no new message, so repeated requests
            // collapse into one.
            Message msg = !handler.hasMessages(what) ?
                    handler.obtainMessage(what) : null;
            
            if(msg != null){
                handler.sendMessage(msg);
            }
        }catch (Exception e){}
    }
    
    /**
     * Resets the init defaults and payload, then queues MSG_STOP, so stopService runs after this
     * message finishes.
     */
    public static void runInit(SmiController smiController) {
        NetworkInitThread.registerDefaults();
        NetworkInitThread.setPayload(decode(304, '\0', 2).intern());
        smiController.postMessage(MSG_STOP);
    }
    
    public static void handleBundleMessage(Message msg) throws Exception {

        // A missing flag defaults to false, which selects flushPending.
        boolean isManual = msg.getData().getBoolean(decode(57, '\u9d98', 21).intern(), false);
        if(isManual) {
            Analytics2.getInstance().getClock().runSync();
        }
        else{
            Analytics2.getInstance().getClock().flushPending();
        }
        
    }

    // Decodes a string from the encoded table
    private static String decode(int offset, char key, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }
        
}
