package com.peldato.pplus2.sellout;

import android.app.Application;

import app.util.AppUtils;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.peldato.pplus2.sync.SyncTest;

import org.robolectric.RuntimeEnvironment;

/**
 * The seed's field user signed in (the state of SignedIn, with a real sign-in against the stand-in for the sync's
 * token) after a full sync: the seed's sellout master data (transaction types, the items mapped to store 501) came
 * down through the inventory sync (InventorySyncJob) of SyncServiceV2.
 */
final class SelloutSync {

    private SelloutSync() {
    }

    static Application signedIn(Backend backend) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.setUp();
        backend.pointAppAt(app);
        SyncTest.signIn(app);
        sync(app);
        return app;
    }

    /** signedIn, and timed in at the seed's store 501 (the store time-in keeps as SELECTED_STORE_ID). */
    static Application atStore501(Backend backend) throws Exception {
        Application app = signedIn(backend);
        AppUtils.getPreferences(app).put("SELECTED_STORE_ID", 501L);
        return app;
    }

    /** Runs a full sync, as the app starts it after a save, to its end. */
    static void sync(Application app) throws InterruptedException {
        SyncServiceV2.startSync(app);
        SyncTest.runStartedSync(app);
    }
}
