package com.peldato.pplus2.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.base.AppInitializer;
import app.base.AppInitializerCoroutine;
import app.util.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.common.activity.CrashActivity;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.main.splash.SplashActivity;

import java.security.Permission;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    @After
    public void forgetTheUser() {
        SignedIn.forget();
    }

    /** Stands for the device ending the process: the crash library kills the process after it starts a screen. */
    @SuppressWarnings("removal")
    private static final class ProcessEnd extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("process ended with " + status);
        }
    }

    /** With the crash screen set up at start (AppInitializerCoroutine), an uncaught error shows CrashActivity, and
     *  its restart button starts the app again from its launcher. */
    @Test
    @SuppressWarnings("removal")
    public void anUncaughtErrorShowsTheCrashScreenWhoseRestartStartsTheAppAgain() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
        SignedIn.setUp();
        SignedIn.main(); // the process starts: the crash library's init provider installs its handler
        try {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                        new AppInitializerCoroutine(new AppInitializer(app, AppUtils.getPreferences(app))).invoke(continuation));
            } catch (RuntimeException firebaseNotSetUp) {
                // Crashlytics without its Firebase component; the crash screen is configured before it is reached.
            }
            // The screen in front when the error happens.
            Robolectric.buildActivity(MainActivity.class).setup();
            System.setSecurityManager(new ProcessEnd());
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            worker.join();
            shadowOf(Looper.getMainLooper()).idle();
            Intent crash = shadowOf(app).getNextStartedActivity();
            while (crash != null && !CrashActivity.class.getName().equals(crash.getComponent().getClassName())) {
                crash = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());

            CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
            try {
                screen.findViewById(R.id.bRestart).performClick();
            } catch (SecurityException processEnded) {
                // restartApplication ends the process after starting the launcher.
            }
            assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
        }
    }
}
