package com.peldato.pplus2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.main.splash.SplashActivity;
import com.peldato.pplus2.sync.SyncTest;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;

/** The first online login on a fresh install: the splash runs the first sync, which brings the user matrix down. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLoginTest {

    @Before
    @After
    public void newProcess() {
        PplusDb.instance = null;
        InventoryModuleDatabase.instance = null;
    }

    /** Signs the seed user in from the login screen the app starts on and opens the splash screen it hands on to. */
    static SplashActivity splashAfterOnlineLogin(Backend backend) throws InterruptedException {
        Activity login = AppStart.launch();
        backend.pointAppAt(login);
        SignInTest.login(login, "field.user", "Field#User2026");
        Intent splashIntent = SignInTest.awaitStarted(login);
        return Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
    }

    @Test
    public void firstOnlineLoginSyncsAndEndsOnTheMainScreen() throws Exception {
        try (Backend backend = Backend.start()) {
            SplashActivity splash = splashAfterOnlineLogin(backend);
            assertFalse(AppUtils.getPplusDb(splash).getUserMatrixDao().hasAnyMatrixRows());

            SyncTest.runStartedSync(RuntimeEnvironment.getApplication());
            Intent next = SignInTest.awaitStarted(splash);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(backend.get("_stub/requests").contains("sync/fetch/versions"));
            assertFalse(SignInTest.prefs(splash).getBoolean("LOGIN_ONLINE", true));

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Menu menu = main.navigationView.getMenu();
            assertTrue(menu.findItem(R.id.nav_dashboard).isVisible());
            assertTrue(menu.findItem(R.id.nav_attendance).isVisible());
        }
    }

    /** A first sync that fails brings no user matrix down: the splash returns to the login screen. */
    @Test
    public void firstOnlineLoginWhoseSyncFailsReturnsToTheLoginScreen() throws Exception {
        try (Backend backend = Backend.start()) {
            backend.get("_stub/fail?path=/sync/fetch/versions&code=500");
            SplashActivity splash = splashAfterOnlineLogin(backend);

            SyncTest.runStartedSync(RuntimeEnvironment.getApplication());
            assertEquals(LoginActivity.class.getName(), SignInTest.awaitStarted(splash).getComponent().getClassName());
            assertFalse(AppUtils.getPplusDb(splash).getUserMatrixDao().hasAnyMatrixRows());
        }
    }
}
