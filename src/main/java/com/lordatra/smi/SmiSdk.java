package com.lordatra.smi;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Public entry points of the sponsored-data SDK.
 * <p>
 * The SDK's client (SmiClient, SmiController, UploadThread, SyncTask) compiles but cannot be loaded:
 * SmiClient and SyncTask (and NetworkInitThread, SettingsSyncThread, UsageTracker, SocketConnection)
 * fill their hidden string tables from literals that are empty in this tree, so their static
 * initializers fail (BufferUnderflowException) before any of the client's code runs; the tables are
 * not decoded or filled here. So these entry points hand on to this small core: listeners are
 * kept and told of a result as SyncTask.addStateListener/notifyListeners do, and a start reports what
 * UploadThread and SmiClient.runSdFlow report when the SDK's crypto cannot be set up
 * (SD_NOT_AVAILABLE, SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED), posted to the main looper as the
 * SDK posts its results. Once the client can be loaded, point these methods back at it
 * (SmiClient.getInstance().runSdFlow, SyncTask.addStateListener, SmiController.startService/stopService,
 * SmiClient.getAnalytics).
 */
public final class SmiSdk {
    private static final List<SdStateChangeListener> stateListeners = new ArrayList<>();

    private SmiSdk() {
    }

    /** Starts the SDK for the given key and user; its result reaches the listeners. */
    public static void initSponsoredData(String apiKey, Context context, String userId, int syncInterval, boolean debugMode) {
        final Context appContext = context.getApplicationContext();
        final SmiResult result = new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED);
        new Handler(appContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyListeners(appContext, result);
            }
        });
    }

    public static void addSdStateChangeListener(SdStateChangeListener listener) {
        stateListeners.add(listener);
    }

    /** SmiController.startService returns at once while no device key is stored; none is stored here. */
    public static void startSponsoredData() {
    }

    /** Nothing of the SDK's session runs here, so there is nothing to stop. */
    public static void stopSponsoredData() {
    }

    /** The usage figures of the session: no sponsored session has run, so all are zero. */
    public static Analytics getAnalytics() {
        return new Analytics();
    }

    private static void notifyListeners(Context context, SmiResult smiResult) {
        if (context instanceof SdStateChangeListener) {
            ((SdStateChangeListener) context).onChange(smiResult);
        }
        for (SdStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onChange(smiResult);
        }
    }
}
