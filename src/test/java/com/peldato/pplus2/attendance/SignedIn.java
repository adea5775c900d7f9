package com.peldato.pplus2.attendance;

import android.content.Context;

import app.attendance.entry.SyncTableVersion;
import app.preferences.PreferenceStore;
import app.result.ValueResult;
import app.sync.download.base.HasSource;
import app.sync.runner.SyncRunner;
import app.util.AppProvider;
import app.util.AppUtils;
import app.util.request.RequestParamProvider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;

import dagger.hilt.android.EntryPointAccessors;

/**
 * The state a login and a first sync leave (until the login and sync parts are merged): the preferences the
 * Cognito handler stores for the seed's user 1001, and the seed's tables downloaded from the backend stand-in
 * through the sync's own download tasks (SyncRunner), which write them with the DAOs the sync uses.
 */
public final class SignedIn {

    static final String[] TABLES = {"app_user", "app_user_matrix", "app_settings", "app_reason", "app_schedule",
            "app_store", "app_dayoff", "app_activity", "app_activity_mapping_v2", "app_frequency"};

    private SignedIn() {
    }

    public static PplusDb as1001(Context context, Backend backend) {
        com.peldato.pplus2.AppStart.installProviders(); // the app's process: Firebase, no earlier test's databases
        // The API clients are built once per process: drop those of an earlier test's stand-in.
        app.sync.services.ApiProvider.configure(null);
        backend.pointAppAt(context);
        AppProvider app = EntryPointAccessors.fromApplication(context.getApplicationContext(), AppProvider.class);
        PreferenceStore prefs = app.getPreferences();
        prefs.put("USERNAME", "field.user").put("PASSWORD", "secret").put("SCHEMA_NAME", "demo")
                .put("USER_ID", "1001").put("USER_TYPE", "MERCHANDISER").put("USER_FULL_NAME", "Field User")
                .put("USE_SPONSORED_ACCESS", 0).put("LOGIN_ONLINE", true);
        PplusDb db = AppUtils.getPplusDb(context);
        SyncRunner runner = new SyncRunner(context, db, prefs, new RequestParamProvider(db, prefs), app.getTimeProvider());
        for (String table : TABLES) {
            ValueResult<HasSource<?>> task = runner.sync(new SyncTableVersion(0, table, 1), "");
            if (!task.getSuccess() || !task.getRequireValue().source().getSuccess()) {
                throw new IllegalStateException("sync of " + table + " failed");
            }
        }
        return db;
    }

    /**
     * The device's GPS fix (Robolectric's location manager) at the given point, with the location permission granted.
     * The device has no Play services and is a Huawei one: the app reads its fixes through the HMS location stand-in,
     * which asks the platform location manager. Call it again once a screen listens for fixes.
     */
    public static void atStore(Context context, double latitude, double longitude) {
        org.robolectric.shadows.ShadowBuild.setManufacturer("HUAWEI");
        org.robolectric.Shadows.shadowOf((android.app.Application) context.getApplicationContext())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.CAMERA);
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            android.location.Location fix = new android.location.Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            org.robolectric.Shadows.shadowOf(manager).setProviderEnabled(provider, true);
            org.robolectric.Shadows.shadowOf(manager).simulateLocation(fix);
        }
    }

    /** Runs the main looper until the app's background work has settled. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A setting row as the admin sets it on the backend (app_settings). */
    static com.peldato.data.cache.room.model.SettingEntity setting(long id, String code, String value) {
        com.peldato.data.cache.room.model.SettingEntity setting = new com.peldato.data.cache.room.model.SettingEntity();
        setting.setId(id);
        setting.setCode(code);
        setting.setDefaultValue(value);
        setting.setStatus(1);
        return setting;
    }

    /** Presses the positive button of the confirmation dialog in front, then lets the app finish. */
    public static void confirm() throws InterruptedException {
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Button yes = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        idle();
    }

    /**
     * The main screen with the attendance home picked in the drawer (a timed-in user lands on the dashboard first,
     * which the drawer choice replaces before it shows).
     */
    static com.peldato.pplus2.main.MainActivity openAttendance() throws InterruptedException {
        org.robolectric.android.controller.ActivityController<com.peldato.pplus2.main.MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.peldato.pplus2.main.MainActivity.class).create();
        controller.get().navigateTo(com.peldato.pplus2.R.id.nav_attendance);
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    /** An open time-in at store 501 (as the time-in screen writes it), now; returns its id. */
    static long timedInAt501(Context context, PplusDb db) {
        String now = EntryPointAccessors.fromApplication(context.getApplicationContext(), AppProvider.class).getTimeProvider()
                .getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        return db.getAttendanceDao().insertRecord(new app.attendance.entry.AttendanceRecord(501L, 0, 0, "", 1L, null,
                14.6537, 121.032, 0, 0, now, now, 0, 0, 1, 1));
    }

    /** The day's schedule over (it ran from midnight for 0 hours), for the rules that follow its end. */
    static void scheduleOver(PplusDb db) {
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE app_schedule SET start_time = ?, work_hours = ?",
                new Object[]{"00:00:00", "0"});
    }

    /** Auto time-out on (the admin's setting), the schedule over and an open time-in at store 501; returns its id. */
    static long timedInPastAutoTimeOut(Context context, PplusDb db) {
        db.settingDao().saveSettings(java.util.Collections.singletonList(setting(14, "AUTO_TIME_OUT", "1")));
        scheduleOver(db);
        return timedInAt501(context, db);
    }

    /**
     * A new device for this test: the database the app keeps for the life of the process (PplusDb.instance) is
     * closed and dropped, so the app opens this test's own; Firebase is started by its registered init provider, as
     * Android does before the application starts. Call it first.
     */
    public static void newDevice() {
        com.peldato.pplus2.AppStart.installProviders();
    }
}
