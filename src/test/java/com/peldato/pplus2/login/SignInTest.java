package com.peldato.pplus2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.login.activity.ChangePasswordActivity;
import com.peldato.pplus2.login.activity.ConfirmPasswordActivity;
import com.peldato.pplus2.login.activity.FirstLoginActivity;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.main.splash.SplashActivity;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.PreferenceStore;
import app.util.AppProvider;
import app.util.AppUtils;
import dagger.hilt.android.EntryPointAccessors;

/** Sign-in from the login screen the app starts on, against the Cognito user-pool stand-in of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Each test starts, and leaves the next test class, as a new process would: without the databases another test opened. */
    @Before
    @After
    public void newProcess() {
        PplusDb.instance = null;
        InventoryModuleDatabase.instance = null;
    }

    static PreferenceStore prefs(Activity activity) {
        return EntryPointAccessors.fromApplication(activity.getApplicationContext(), AppProvider.class).getPreferences();
    }

    /** Types the credentials into the login screen and clicks its login button, as the user does. */
    static void login(Activity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.bLogin).performClick();
    }

    /** The next activity (not a system request such as the permission dialog) the given one starts, waiting for the sign-in running off the main thread. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        throw new AssertionError("no activity started");
    }

    /** Message of the next dialog shown after the given one. */
    static String awaitDialogMessage(Dialog before) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Starts the app, points it at the stand-in and signs the seeded field user in from the login screen. */
    static Activity signIn(Backend backend) throws InterruptedException {
        Activity activity = AppStart.launch();
        backend.pointAppAt(activity);
        login(activity, "field.user", "Field#User2026");
        assertEquals(SplashActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        return activity;
    }

    @Test
    public void onlineLoginStoresTheClaimsAndOpensTheSplash() throws Exception {
        Activity activity = AppStart.launch();
        assertEquals(LoginActivity.class, activity.getClass());
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(activity);
            login(activity, "Field.User", "Field#User2026");

            Intent next = awaitStarted(activity);
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            PreferenceStore prefs = prefs(activity);
            assertEquals("field.user", prefs.get("USERNAME"));
            assertEquals("Field#User2026", prefs.get("PASSWORD"));
            assertEquals("1001", prefs.get("USER_ID"));
            assertEquals("demo", prefs.get("SCHEMA_NAME"));
            assertEquals("MERCHANDISER", prefs.get("USER_TYPE"));
            assertEquals("Field User", prefs.get("USER_FULL_NAME"));
            assertEquals("field.user", prefs.get("COGNITO_USERNAME"));
            assertEquals(0, prefs.getInt("USE_SPONSORED_ACCESS", -1));
            assertEquals(1, prefs.getInt("PRIVACY_POLICY_ACCEPTED", 0));
            assertTrue(prefs.getBoolean("LOGIN_ONLINE", false));
            String requests = backend.get("_stub/requests");
            assertTrue(requests.contains("USER_SRP_AUTH") && requests.contains("PASSWORD_CLAIM_SIGNATURE"));
        }
    }

    @Test
    public void firstLoginAsksForANewPasswordAndThenSignsIn() throws Exception {
        Activity activity = AppStart.launch();
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(activity);
            login(activity, "new.user", "Temp#Pass2026");

            Intent asked = awaitStarted(activity);
            assertEquals(FirstLoginActivity.class.getName(), asked.getComponent().getClassName());
            FirstLoginActivity firstLogin = Robolectric.buildActivity(FirstLoginActivity.class, asked).setup().get();
            firstLogin.newPassword.setText("Chosen#Pass2026");
            firstLogin.newPasswordRepeat.setText("Chosen#Pass2027");
            firstLogin.findViewById(R.id.bFirstLoginDone).performClick();
            assertEquals(firstLogin.getString(R.string.password_doesnt_match), String.valueOf(firstLogin.newPasswordRepeatLayout.getError()));
            firstLogin.newPasswordRepeat.setText("Chosen#Pass2026");
            firstLogin.findViewById(R.id.bFirstLoginDone).performClick();
            assertTrue(firstLogin.isFinishing());
            shadowOf(activity).receiveResult(asked, shadowOf(firstLogin).getResultCode(), shadowOf(firstLogin).getResultIntent());

            assertEquals(SplashActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
            assertEquals("Chosen#Pass2026", prefs(activity).get("PASSWORD"));
            assertEquals("1002", prefs(activity).get("USER_ID"));
            String requests = backend.get("_stub/requests");
            assertTrue(requests.contains("NEW_PASSWORD_REQUIRED") && requests.contains("Chosen#Pass2026"));
        }
    }

    /** Fills the change-password screen, confirms, and returns the error the given field then shows. */
    static String changePassword(ChangePasswordActivity screen, String current, String next, String confirm, TextInputLayout field) {
        screen.currentPassword.setText(current);
        screen.newPassword.setText(next);
        screen.confirmPassword.setText(confirm);
        screen.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(field.getError());
    }

    @Test
    public void changePasswordRefusesWhatItsRulesForbid() throws Exception {
        try (Backend backend = Backend.start()) {
            Activity activity = signIn(backend);
            ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

            assertEquals(screen.getString(R.string.current_password_is_required),
                    changePassword(screen, "", "Changed#Pass2026", "Changed#Pass2026", screen.currentPasswordLayout));
            assertEquals(screen.getString(R.string.current_password_is_incorrect),
                    changePassword(screen, "Field#User", "Changed#Pass2026", "Changed#Pass2026", screen.currentPasswordLayout));
            assertEquals(screen.getString(R.string.new_password_same_as_current),
                    changePassword(screen, "Field#User2026", "Field#User2026", "Field#User2026", screen.newPasswordLayout));
            assertEquals(screen.getString(R.string.password_doesnt_match),
                    changePassword(screen, "Field#User2026", "Changed#Pass2026", "Changed#Pass2027", screen.confirmPasswordLayout));
            assertEquals(screen.getString(R.string.password_is_not_valid),
                    changePassword(screen, "Field#User2026", "Ch#1", "Ch#1", screen.newPasswordLayout));
            assertEquals(screen.getString(R.string.password_is_not_valid),
                    changePassword(screen, "Field#User2026", "changedpass2026", "changedpass2026", screen.newPasswordLayout));
            assertEquals("Field#User2026", prefs(activity).get("PASSWORD"));
            assertTrue(!backend.get("_stub/requests").contains("ProposedPassword"));
        }
    }

    @Test
    public void confirmPasswordAcceptsOnlyThePasswordOfTheSignIn() throws Exception {
        try (Backend backend = Backend.start()) {
            signIn(backend);
        }
        ConfirmPasswordActivity screen = Robolectric.buildActivity(ConfirmPasswordActivity.class).setup().get();
        EditText password = screen.findViewById(R.id.etPassword);
        TextInputLayout passwordLayout = screen.findViewById(R.id.tilPassword);
        password.setText("Field#User2025");
        screen.findViewById(R.id.bConfirm).performClick();
        assertEquals(screen.getString(R.string.incorrect_password), String.valueOf(passwordLayout.getError()));
        assertTrue(!screen.isFinishing());
        password.setText("Field#User2026");
        screen.findViewById(R.id.bConfirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void logoutFromTheMainScreenReturnsToTheLoginScreen() throws Exception {
        try (Backend backend = Backend.start()) {
            Activity login = signIn(backend);
            prefs(login).put("SELECTED_STORE_ID", 5L);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main).clickMenuItem(R.id.action_logout);

            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(main.isFinishing());
            assertEquals(null, prefs(main).get("SELECTED_STORE_ID"));
            Activity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            EditText username = again.findViewById(R.id.txtUsername);
            assertEquals("field.user", username.getText().toString());
            assertTrue(!username.isEnabled());
        }
    }

    @Test
    public void offlineLoginNeedsTheDataOfAnEarlierSync() throws Exception {
        try (Backend backend = Backend.start()) {
            signIn(backend);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        login.loginOnlineCheckBox.setChecked(false);
        Dialog before = ShadowDialog.getLatestDialog();
        login(login, "field.user", "Field#User2026");
        assertEquals(login.getString(R.string.you_need_to_be_online_for_initial_login), awaitDialogMessage(before));
        assertTrue(login.loginOnlineCheckBox.isChecked());
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsTheAppsMessage() throws Exception {
        Activity activity = AppStart.launch();
        String invalid = activity.getString(R.string.invalid_username_or_password);
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(activity);
            Dialog before = ShadowDialog.getLatestDialog();
            login(activity, "field.user", "Wrong#Pass2026");
            assertEquals(invalid, awaitDialogMessage(before));
            before = ShadowDialog.getLatestDialog();
            login(activity, "nobody", "Field#User2026");
            assertEquals(invalid, awaitDialogMessage(before));
            assertEquals(null, prefs(activity).get("PASSWORD"));
        }
    }

    @Test
    public void changePasswordChangesItInTheUserPoolAndSendsTheDateToTheHost() throws Exception {
        try (Backend backend = Backend.start()) {
            Activity activity = signIn(backend);
            ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
            Dialog before = ShadowDialog.getLatestDialog();
            changePassword(screen, "Field#User2026", "Changed#Pass2026", "Changed#Pass2026", screen.newPasswordLayout);

            assertEquals(screen.getString(R.string.password_changed), awaitDialogMessage(before));
            assertEquals("Changed#Pass2026", prefs(activity).get("PASSWORD"));
            String requests = backend.get("_stub/requests");
            assertTrue(requests.contains("ProposedPassword") && requests.contains("Changed#Pass2026")
                    && requests.contains("/sync/password"));
            try (Cursor row = AppUtils.getPplusDb(activity).getOpenHelper().getReadableDatabase()
                    .query("SELECT new_entry FROM txn_last_change_password")) {
                assertTrue(row.moveToFirst());
                assertEquals(0, row.getInt(0));
            }
        }
    }

    @Test
    public void offlineLoginAfterASyncUsesTheStoredCredentials() throws Exception {
        try (Backend backend = Backend.start()) {
            signIn(backend);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main).clickMenuItem(R.id.action_sync);
            Robolectric.buildService(SyncServiceV2.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
            for (long end = System.currentTimeMillis() + 60_000; SyncServiceV2.isRunning() && System.currentTimeMillis() < end; Thread.sleep(100)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        login.loginOnlineCheckBox.setChecked(false);
        Dialog before = ShadowDialog.getLatestDialog();
        login(login, "field.user", "Field#User2025");
        assertEquals(login.getString(R.string.invalid_username_or_password), awaitDialogMessage(before));
        login(login, "field.user", "Field#User2026");
        Intent splash = awaitStarted(login);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(!prefs(login).getBoolean("LOGIN_ONLINE", true));
        Activity next = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(MainActivity.class.getName(), awaitStarted(next).getComponent().getClassName());
    }
}
