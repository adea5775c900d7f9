package com.peldato.pplus2.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.location.tracking.LocationTrackerManager;
import app.util.helpers.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.FrequencyEntity;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.login.activity.ChangePasswordActivity;
import com.peldato.pplus2.main.MainActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a sync does besides the modules' tables: the frequencies it brings down, the count of syncs it tells the server,
 * and the password-expiry check after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncExtrasTest {

    @Before
    public void startProcess() {
        PplusDb.instance = null;
        InventoryModuleDatabase.instance = null;
        AppStart.installProviders();
    }

    /** Signs the seed user in, opens the main screen and syncs from its toolbar. */
    static MainActivity syncedFromTheMainScreen(Application app, Backend backend) throws InterruptedException {
        backend.pointAppAt(app);
        SyncTest.signIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_sync);
        SyncTest.runStartedSync(app);
        return main;
    }

    @Test
    public void syncBringsTheFrequenciesDownAndCountsTheSyncsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            MainActivity main = syncedFromTheMainScreen(app, backend);

            PplusDb db = AppUtils.getDatabase(app, AppUtils.getPreferences(app));
            List<FrequencyEntity> frequencies = db.frequencyDao().getActiveFrequencies();
            assertEquals(1, frequencies.size());
            assertEquals("DAILY", frequencies.get(0).getCode());
            assertTrue(backend.get("_stub/requests").contains("sync_count\\\":0"));

            shadowOf(main).clickMenuItem(R.id.action_sync);
            SyncTest.runStartedSync(app);
            assertTrue(backend.get("_stub/requests").contains("sync_count\\\":1"));
            assertEquals(2, db.preferenceDao().getCount());
        }
    }

    /** The location interval the back office sets (30 s, the seed's is 60 s) reaches the tracker with the sync that
     *  brings it down. */
    @Test
    public void syncAppliesTheLocationIntervalItBringsDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            backend.post("sync/insert/app_settings", "[{\"code\":\"LOCATION_REFRESH_INTERVAL\",\"default_value\":\"30\",\"type\":\"int\",\"status\":1}]");
            syncedFromTheMainScreen(app, backend);

            assertEquals(30_000L, LocationTrackerManager.defaultInterval);
            LocationTrackerManager location = LocationTrackerManager.getInstance(app);
            assertEquals(30_000L, location.trackerActive ? location.tracker.interval : location.legacyTracker.interval);
        }
    }

    /** A sync that brings a location validity (120 s) down restarts the running tracker with it: a fix that then goes
     *  that long without a newer one is cleared. */
    @Test
    public void afterASyncTheTrackerClearsAFixOlderThanTheValidityItBroughtDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            backend.post("sync/insert/app_settings", "[{\"code\":\"LOCATION_VALIDITY\",\"default_value\":\"120\",\"type\":\"int\",\"status\":1}]");
            com.peldato.pplus2.attendance.SignedIn.atStore(app, 14.6537, 121.032);
            LocationTrackerManager.instance = null; // the process's own tracker, not an earlier test's
            LocationTrackerManager location = LocationTrackerManager.getInstance(app);
            if (location.trackerActive) location.tracker.start(); else location.legacyTracker.start(); // as the login does
            com.peldato.pplus2.attendance.SignedIn.idle();
            LocationTrackerManager.restart(app); // as a screen does
            com.peldato.pplus2.attendance.SignedIn.idle();
            com.peldato.pplus2.attendance.SignedIn.atStore(app, 14.6537, 121.032); // its first fix
            com.peldato.pplus2.attendance.SignedIn.idle();
            syncedFromTheMainScreen(app, backend);
            assertTrue(LocationTrackerManager.getLocation(app) != null);

            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(121));
            assertEquals(null, LocationTrackerManager.getLocation(app));
        }
    }

    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void syncAsksToChangeTheExpiredPasswordAndSyncsAgainOnceChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            MainActivity main = syncedFromTheMainScreen(app, backend);
            String expired = main.getString(R.string.password_expired_sync_message);
            assertTrue(!expired.equals(latestDialogMessage())); // no password period set

            // The admin's password period of 30 days; the seed user last changed it on 2026-11-01.
            AppUtils.getDatabase(app, AppUtils.getPreferences(app)).getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO app_settings (id, code, description, default_value, type, status, created_date, modified_date)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{90, "CHANGE_PASSWORD_DAYS", "", "30", "int", 1, "2026-01-01 00:00:00", "2026-01-01 00:00:00"});
            shadowOf(main).clickMenuItem(R.id.action_sync);
            SyncTest.runStartedSync(app);
            assertEquals(expired, latestDialogMessage());

            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult change = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(ChangePasswordActivity.class.getName(), change.intent.getComponent().getClassName());
            shadowOf(main).receiveResult(change.intent, Activity.RESULT_OK, null);
            SyncTest.runStartedSync(app);
        }
    }
}
