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

    @Test
    public void firstOnlineLoginSyncsAndEndsOnTheMainScreen() throws Exception {
        Activity login = AppStart.launch();
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(login);
            SignInTest.login(login, "field.user", "Field#User2026");
            Intent splashIntent = SignInTest.awaitStarted(login);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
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
}
