package com.peldato.pplus2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import app.util.SponsoredAccessManager;
import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.SmiSdk;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.main.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sponsored-data SDK as sign-in drives it: the user's sponsored_access claim decides whether it is started. */
@RunWith(RobolectricTestRunner.class)
public class SponsoredDataTest {

    /** Robolectric keeps static state between tests: the manager, its last result and the managers that earlier tests'
     *  login screens registered with the SDK (each with its own application and claim) would answer here too. */
    @Before
    public void forgetEarlierTests() throws Exception {
        SponsoredAccessManager.instance = null;
        SponsoredAccessManager.lastResult.setValue(null);
        Field listeners = SmiSdk.class.getDeclaredField("stateListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    /** Signs the given seeded user in from the login screen the app starts on. */
    private static Activity signIn(Backend backend, String username, String password) throws InterruptedException {
        Activity activity = AppStart.launch();
        backend.pointAppAt(activity);
        SignInTest.login(activity, username, password);
        assertEquals(SplashActivity.class.getName(), SignInTest.awaitStarted(activity).getComponent().getClassName());
        return activity;
    }

    @Test
    public void sponsoredAccessAskedForShowsTheSdksNotAvailableState() throws Exception {
        try (Backend backend = Backend.start()) {
            Activity login = signIn(backend, "sponsored.user", "Sponsored#User2026");
            for (int i = 0; i < 50 && SponsoredAccessManager.getInstance(login).timer == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            SmiResult result = SponsoredAccessManager.lastResult.getValue();
            assertEquals(SdState.SD_NOT_AVAILABLE, result.getSdState());
            assertEquals(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED, result.getSdReason());

            SignInTest.prefs(login).put("DEBUG_ENABLED", true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, main.sponsoredDataBanner.getVisibility());
            TextView header = main.navigationView.getHeaderView(0).findViewById(R.id.tvNavHeaderSponsoredData);
            assertEquals("SPONSORED ACCESS: SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED", header.getText().toString());
        }
    }

    @Test
    public void sponsoredAccessOffNeverStartsTheSdk() throws Exception {
        try (Backend backend = Backend.start()) {
            Activity login = signIn(backend, "field.user", "Field#User2026");
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, SignInTest.prefs(login).getInt("USE_SPONSORED_ACCESS", -1));
            assertNull(SponsoredAccessManager.getInstance(login).timer);
        }
    }
}
