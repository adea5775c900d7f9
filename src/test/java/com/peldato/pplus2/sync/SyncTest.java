package com.peldato.pplus2.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.room.RoomDatabase;

import app.attendance.entry.LeaveRequest;
import app.util.AmplifyUtil;
import app.util.helpers.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.LastChangePassword;
import com.peldato.data.cache.room.model.WelraVikTagging;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.main.MainActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The app's process starts: no database is open yet (the test's app has fresh files, but another test class may
     * have left its closed databases in the static instances) and the content providers start (Firebase's among them).
     */
    @Before
    public void startProcess() {
        PplusDb.instance = null;
        InventoryModuleDatabase.instance = null;
        AppStart.installProviders();
    }

    /**
     * Signs the seed's field user in the way the login screen does (AmplifyUtil.login, against the Cognito stand-in the
     * backend points the app at; CognitoAuthHandler stores the token's claims), and keeps the login mode as
     * LoginActivity does.
     */
    public static void signIn(Context context) throws InterruptedException {
        CountDownLatch signedIn = new CountDownLatch(1);
        AmplifyUtil.INSTANCE.login(context, "field.user", "Field#User2026", new AmplifyUtil.AuthCallback(context, result -> {
            if (result.getSuccess()) signedIn.countDown();
            return Unit.INSTANCE;
        }));
        assertTrue("signed in", signedIn.await(20, TimeUnit.SECONDS));
        AppUtils.getPreferences(context).put("LOGIN_ONLINE", true);
    }

    /** Runs the sync service that the screen started, until it stops. */
    public static void runStartedSync(Application app) throws InterruptedException {
        Intent started = shadowOf(app).getNextStartedService();
        while (started.getComponent() == null || !SyncServiceV2.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(SyncServiceV2.class, started).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 180_000; SyncServiceV2.isRunning() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("sync still running", SyncServiceV2.isRunning());
    }

    /** A sync as the toolbar starts it, run to its end. */
    public static void sync(Application app) throws InterruptedException {
        SyncServiceV2.startSync(app, false);
        runStartedSync(app);
    }

    /** How many uploads of the table that carry this text the stand-in received. */
    public static int received(Backend backend, String table, String text) throws Exception {
        org.json.JSONArray requests = new org.json.JSONArray(backend.get("_stub/requests"));
        int count = 0;
        for (int i = 0; i < requests.length(); i++) {
            org.json.JSONObject request = requests.getJSONObject(i);
            if (request.getString("path").equals("/sync/insert/" + table) && request.optString("body").contains(text)) count++;
        }
        return count;
    }

    /** A leave request the user filed and that is not on the server yet. */
    static void newLeave(PplusDb db, long id, String remarks) {
        LeaveRequest leave = new LeaveRequest();
        leave.setId(id);
        leave.setLeaveType(1);
        leave.setLeaveStart("2026-12-21");
        leave.setLeaveEnd("2026-12-22");
        leave.setReason(1);
        leave.setRemarks(remarks);
        leave.setStatus(1);
        leave.setCreatedDate("2026-12-17T08:00:00.000Z");
        leave.setModifiedDate("2026-12-17T08:00:00.000Z");
        leave.setNewEntry(1);
        db.getLeaveDao().insertAll(Collections.singletonList(leave));
    }

    public static boolean notificationShown(Application app, String field, String text) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(field)))) return true;
        }
        return false;
    }

    static int count(RoomDatabase db, String sql) {
        try (Cursor c = db.query(sql, new Object[0])) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** Sync from the toolbar: the seed's tables come down into PplusDb and a new local row goes up with its server id. */
    @Test
    public void toolbarSyncDownloadsSeedAndUploadsNewRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(app);
            signIn(app);
            PplusDb db = AppUtils.getDatabase(app, AppUtils.getPreferences(app));
            newLeave(db, 1, "family");
            db.gpsTaggingDao().gpsTaggingInsertionAdapter.insert(new WelraVikTagging(1, 0, 1001, 501, 14.65, 121.03,
                    "North Avenue", 0, "entrance", 1, "2026-12-17T08:00:00.000Z", "2026-12-17T08:00:00.000Z", 0, 0, 1));
            db.userDao().insertLastChangePassword(new LastChangePassword(1, "2026-12-16T08:00:00.000Z", 1));
            AppUtils.getPreferences(app).put("PRIVACY_POLICY_ACCEPTED_DATE", "2026-12-16T08:00:00.000Z");

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main).clickMenuItem(R.id.action_sync);
            runStartedSync(app);

            assertEquals(2, count(db, "SELECT count(*) FROM app_store WHERE id IN (501, 502)"));
            assertEquals(15, count(db, "SELECT count(*) FROM app_user_matrix"));
            assertEquals(1, count(db, "SELECT count(*) FROM app_settings WHERE code = 'FORMS_ENDPOINT'"));
            assertEquals(2, count(db, "SELECT count(*) FROM app_activity_mapping_v2"));
            assertEquals(1, count(db, "SELECT count(*) FROM app_form_mapping_v2"));
            assertEquals(1, count(InventoryModuleDatabase.getInstance(app), "SELECT count(*) FROM inventory_items WHERE id = 1"));
            assertTrue(notificationShown(app, Notification.EXTRA_TEXT, "You have 1 new messages."));
            assertEquals(0, count(db, "SELECT count(*) FROM txn_leave WHERE new_entry = 1"));
            assertTrue(count(db, "SELECT host_id FROM txn_leave WHERE id = 1") > 100000);
            assertTrue(count(db, "SELECT local_id FROM txn_gps_tagging WHERE id = 1 AND new_entry = 0") > 100000);
            String requests = backend.get("_stub/requests");
            assertTrue(requests, requests.contains("\"Authorization\":\"ey")); // the signed-in user's id token
            assertTrue(requests, requests.contains("\"path\":\"/sync/insert/txn_leave\""));
            assertTrue(requests, requests.contains("family"));
            assertTrue(requests, requests.contains("\"path\":\"/sync/password\"") && requests.contains("\"path\":\"/sync/privacy-policy\""));
            assertEquals(0, count(db, "SELECT count(*) FROM txn_last_change_password WHERE new_entry = 1"));
            assertNull(AppUtils.getPreferences(app).get("PRIVACY_POLICY_ACCEPTED_DATE"));
        }
    }

    /** HTTP 531, 532 and 533 from the versions call send the user to the login screen with the dialog of each. */
    @Test
    public void refusedDeviceOrUserShowsItsLoginDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[][] cases = {{531, R.string.invalid_imei_please_contact_supervisor}, {532, R.string.user_has_no_device_access},
                {533, R.string.user_is_disabled}};
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(app);
            signIn(app);
            for (int[] c : cases) {
                backend.get("_stub/fail?path=/sync/fetch/versions&code=" + c[0]);
                SyncServiceV2.startSync(app);
                runStartedSync(app);
                Intent login = shadowOf(app).getNextStartedActivity();
                while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
                    login = shadowOf(app).getNextStartedActivity();
                }
                Robolectric.buildActivity(LoginActivity.class, login).setup();
                TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
                assertEquals(app.getString(c[1]), String.valueOf(message.getText()));
            }
        }
    }

    /**
     * A server that refuses an upload stops the sync with "Insert <table>" and the row stays to send; a server that
     * cannot be reached stops it before any download, with the unable-to-connect message.
     */
    @Test
    public void refusedUploadOrUnreachableServerStopsSyncWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PplusDb db = AppUtils.getDatabase(app, AppUtils.getPreferences(app));
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(app);
            signIn(app);
            newLeave(db, 2, "refused");
            backend.get("_stub/fail?path=/sync/insert/txn_leave&code=500");
            SyncServiceV2.startSync(app);
            runStartedSync(app);
            assertEquals(1, count(db, "SELECT new_entry FROM txn_leave WHERE id = 2"));
            assertTrue(notificationShown(app, Notification.EXTRA_TEXT, "Insert txn_leave, please try again later"));
        }

        int versions = count(db, "SELECT count(*) FROM app_data_version");
        SyncServiceV2.startSync(app);
        runStartedSync(app);
        assertEquals(versions, count(db, "SELECT count(*) FROM app_data_version"));
        assertTrue(notificationShown(app, Notification.EXTRA_TITLE, app.getString(R.string.unable_to_connect)));
    }
}
