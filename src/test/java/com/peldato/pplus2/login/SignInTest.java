package com.peldato.pplus2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.main.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.PreferenceStore;
import app.util.AppProvider;
import dagger.hilt.android.EntryPointAccessors;

/** Sign-in from the login screen the app starts on, against the Cognito user-pool stand-in of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static PreferenceStore prefs(Activity activity) {
        return EntryPointAccessors.fromApplication(activity.getApplicationContext(), AppProvider.class).getPreferences();
    }

    /** Types the credentials into the login screen and clicks its login button, as the user does. */
    static void login(Activity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.bLogin).performClick();
    }

    /** The next activity the given one starts, waiting for the sign-in running off the main thread. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("no activity started");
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
            assertTrue(prefs.getBoolean("LOGIN_ONLINE", false));
            String requests = backend.get("_stub/requests");
            assertTrue(requests.contains("USER_SRP_AUTH") && requests.contains("PASSWORD_CLAIM_SIGNATURE"));
        }
    }
}
