package app.main.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.preferences.PreferenceStore;
import app.util.AppUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTokenListenerTest {

    /** Started with a signed-in user, the splash screen opens the main screen and sends the device's push token
     *  to the backend under the user's Cognito name; the token is then stored as sent. */
    @Test
    public void startWithASignedInUserSendsThePushTokenToTheBackend() throws Exception {
        Context context = SignedIn.setUp();
        PreferenceStore prefs = AppUtils.getPreferences(context).put("PASSWORD", "Field#User2026");
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(context);

            Activity shown = AppStart.launch();
            assertEquals(MainActivity.class, shown.getClass());
            String token = FirebaseMessaging.getInstance().getToken().getResult();
            for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                    && !token.equals(prefs.get("FIREBASE_TOKEN")); ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            assertEquals(token, prefs.get("FIREBASE_TOKEN"));
            String requests = backend.get("_stub/requests");
            assertTrue(requests, requests.contains("/firebase") && requests.contains(token)
                    && requests.contains("\\\"cognito_username\\\":\\\"field.user\\\""));
        }
    }
}
