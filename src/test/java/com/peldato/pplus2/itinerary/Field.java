package com.peldato.pplus2.itinerary;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.attendance.entry.SyncTableVersion;
import app.result.ValueResult;
import app.sync.download.base.HasSource;
import app.sync.runner.SyncRunner;
import app.util.AppProvider;
import app.util.request.RequestParamProvider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.main.MainActivity;

import dagger.hilt.android.EntryPointAccessors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The field user 1001 signed in with the tables of the itinerary, GPS tagging and messages modules downloaded from
 * the backend stand-in through the sync's own download tasks, and the main screen opened on a drawer module.
 */
public final class Field {

    private Field() {
    }

    /** Signs in as the seed's user 1001 (attendance's SignedIn) and downloads the given tables as the sync does. */
    public static PplusDb signIn(Context context, Backend backend, String... tables) {
        if (timber.log.Timber.treeCount() == 0) timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        PplusDb db = SignedIn.as1001(context, backend);
        AppProvider app = EntryPointAccessors.fromApplication(context.getApplicationContext(), AppProvider.class);
        SyncRunner runner = new SyncRunner(context, db, app.getPreferences(),
                new RequestParamProvider(db, app.getPreferences()), app.getTimeProvider());
        try {
            // The versions the backend has now: the sync saves each downloaded table's version (app_data_version)
            org.json.JSONArray versions = new org.json.JSONArray(post(backend, "sync/fetch/versions", "[]"));
            for (String table : tables) {
                long version = 1;
                long tableId = 0;
                for (int i = 0; i < versions.length(); i++) {
                    if (!versions.getJSONObject(i).getString("table_name").equals(table)) continue;
                    version = versions.getJSONObject(i).getLong("version");
                    tableId = versions.getJSONObject(i).getLong("table_id");
                }
                ValueResult<HasSource<?>> task = runner.sync(new SyncTableVersion(0, table, version), "");
                if (!task.getSuccess() || !task.getRequireValue().source().getSuccess()) {
                    throw new IllegalStateException("sync of " + table + " failed");
                }
                db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR REPLACE INTO app_data_version (table_id, table_name, version)"
                        + " VALUES (?, ?, ?)", new Object[]{tableId, table, version});
            }
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return db;
    }

    /** A row as the back office enters it on the backend (the stand-in's insert), e.g. a supervisor's itinerary. */
    public static void enterOnBackend(Backend backend, String table, String json) throws IOException {
        post(backend, "sync/insert/" + table, json);
    }

    /** POST of a JSON body to a path of the stand-in; returns its answer. */
    static String post(Backend backend, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) throw new IOException(path + ": " + connection.getResponseCode());
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The main screen with a drawer module picked, as the user picks it; returns the module's fragment. */
    public static Fragment open(int navId) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.get().navigateTo(navId);
        controller.start().postCreate(null).resume().visible();
        SignedIn.idle();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainActivity);
    }

    /** The text of the snackbar the screen shows, null when none shows. */
    public static String snackbar(android.app.Activity activity) {
        android.view.View text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }
}
