package com.peldato.pplus2.osa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.room.RoomDatabase;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sync.SyncTest;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The OSA part's start for tests: the seed's user signed in and a first sync from the main screen's toolbar (the
 *  seed's matrix grants OSA, near expiry, carried items and share of shelf; the inventory API brings their master
 *  data), then the drawer's module opened for a store picked in the store picker. */
final class Synced {

    final Application app = RuntimeEnvironment.getApplication();
    final Backend backend;
    MainActivity main;

    private Synced(Backend backend) {
        this.backend = backend;
    }

    static Synced start(Backend backend) throws Exception {
        PplusDb.instance = null;
        InventoryModuleDatabase.instance = null;
        AppStart.installProviders();
        Synced s = new Synced(backend);
        backend.pointAppAt(s.app);
        SyncTest.signIn(s.app);
        s.main = Robolectric.buildActivity(MainActivity.class).setup().get();
        s.sync();
        return s;
    }

    /** The toolbar's sync, run to its end. */
    void sync() throws InterruptedException {
        shadowOf(main).clickMenuItem(R.id.action_sync);
        SyncTest.runStartedSync(app);
    }

    /** Picks the drawer's module, then the store in the picker it opens (as the user taps it). */
    void open(int navItem, String store) throws InterruptedException {
        main.navigationView.getMenu().performIdentifierAction(navItem, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(com.peldato.pplus2.attendance.activity.SelectStoreActivity.class, pick.intent)
                .setup().get();
        com.peldato.pplus2.Screen.awaitText(picker, store);
        com.peldato.pplus2.Screen.tap(picker, store);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    /** Taps the module's add button and returns the count screen it opens. */
    <T extends Activity> T add(int button, Class<T> screen) throws InterruptedException {
        main.findViewById(button).performClick();
        com.peldato.pplus2.Screen.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        idle();
        return started(main, screen);
    }

    /** The activity the screen started last, created and shown. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T started(Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        T shown = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return shown;
    }

    /** The EditTexts the screen shows, in order. */
    static java.util.List<android.widget.EditText> inputs(android.view.View view, java.util.List<android.widget.EditText> found) {
        if (view.getVisibility() != android.view.View.VISIBLE) return found;
        if (view instanceof android.widget.EditText) found.add((android.widget.EditText) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) inputs(((android.view.ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // screens post work with a delay
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog in front, then lets the app finish. */
    static void confirm() throws InterruptedException {
        idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The body of the last POST to an inventory API path, as the stand-in received it. */
    String posted(String path) throws Exception {
        org.json.JSONArray requests = new org.json.JSONArray(backend.get("_stub/requests"));
        for (int i = requests.length() - 1; i >= 0; i--) {
            org.json.JSONObject request = requests.getJSONObject(i);
            if (request.getString("path").equals(path) && request.getString("method").equals("POST")) {
                return request.getString("body");
            }
        }
        throw new AssertionError("nothing posted to " + path);
    }

    InventoryModuleDatabase inventory() {
        return InventoryModuleDatabase.getInstance(app);
    }

    static String rows(RoomDatabase db, String sql) {
        StringBuilder out = new StringBuilder();
        try (android.database.Cursor c = db.query(sql, new Object[0])) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "/").append(c.getString(i));
                out.append(';');
            }
        }
        return out.toString();
    }
}
