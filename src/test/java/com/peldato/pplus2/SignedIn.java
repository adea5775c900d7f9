package com.peldato.pplus2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.sync.cache.UserMatrixSync;
import app.util.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.objects.UserMatrixObject;
import com.peldato.pplus2.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The state a login and a first sync leave for the seed's user (stubs/backend/seed.json), until both run in tests:
 * the preferences CognitoAuthHandler and LoginActivity store, the user matrix (saved by the sync's own
 * UserMatrixSync) and the seed's user, settings, schedule, store and form rows as the sync writes them.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Forgets the signed-in user's permission matrix. The test JVM keeps the app's databases from one test to the
     * next, so test classes that sign in call it after each test: a later test's start then finds no signed-in user.
     */
    public static void forget() {
        AppUtils.getPplusDb(RuntimeEnvironment.getApplication()).getUserMatrixDao().clearMatrix();
    }

    /** Stores the signed-in state; pass the module codes to leave out of the seed's matrix. */
    public static Context setUp(String... withoutModules) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppStart.installProviders(); // a new process; Firebase, started by its init provider
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8));
        JSONObject rows = seed.getJSONObject("rows");
        JSONObject user = rows.getJSONArray("app_user").getJSONObject(0);
        String password = "";
        for (int i = 0; i < seed.getJSONArray("users").length(); i++) {
            JSONObject account = seed.getJSONArray("users").getJSONObject(i);
            if (account.getString("username").equals(user.getString("preferred_username"))) password = account.getString("password");
        }
        AppUtils.getPreferences(context).put("USERNAME", user.getString("preferred_username")).put("PASSWORD", password)
                .put("INSTANCE_ID", UUID.randomUUID().toString())
                .put("SCHEMA_NAME", user.getString("schema_name")).put("COGNITO_USERNAME", user.getString("preferred_username"))
                .put("USER_ID", String.valueOf(user.getLong("id"))).put("USER_TYPE", user.getString("user_type_code"))
                .put("USER_FULL_NAME", user.getString("name")).put("PRIVACY_POLICY_ACCEPTED", 1)
                .put("LOGIN_ONLINE", false).put("PREVIOUS_APP_VERSION_CODE_INVENTORY", 72);

        PplusDb db = AppUtils.getPplusDb(context);
        List<UserMatrixObject> matrix = new ArrayList<>();
        JSONArray modules = rows.getJSONArray("app_user_matrix");
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            if (List.of(withoutModules).contains(module.getString("module_code"))) continue;
            JSONArray permissions = module.getJSONArray("permissions");
            String[] granted = new String[permissions.length()];
            for (int p = 0; p < granted.length; p++) granted[p] = permissions.getString(p);
            matrix.add(new UserMatrixObject(module.getString("module_code"), module.getString("name"), granted));
        }
        new UserMatrixSync(context, db, "", 0, 0).saveData(matrix);

        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        for (String table : new String[]{"app_user", "app_settings", "app_schedule", "app_store", "app_form", "app_form_mapping_v2"}) {
            List<String> columns = new ArrayList<>();
            try (Cursor info = sql.query("PRAGMA table_info(`" + table + "`)")) {
                while (info.moveToNext()) columns.add(info.getString(info.getColumnIndexOrThrow("name")));
            }
            JSONArray tableRows = rows.getJSONArray(table);
            for (int i = 0; i < tableRows.length(); i++) {
                JSONObject row = tableRows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (String column : columns) {
                    if (row.has(column) && !row.isNull(column)) values.put(column, row.get(column).toString());
                }
                sql.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values);
            }
        }
        return context;
    }

    /** The app started from its launcher as Android does; with the user matrix stored, the splash screen opens the
     *  main screen. */
    public static MainActivity main() throws InterruptedException {
        return (MainActivity) AppStart.launch();
    }

}
