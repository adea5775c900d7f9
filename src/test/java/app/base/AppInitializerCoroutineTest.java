package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import app.util.AppProvider;

import com.google.firebase.FirebaseApp;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.login.activity.LoginActivity;

import dagger.hilt.android.EntryPointAccessors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerCoroutineTest {

    /** The login screen's start-up work runs to its end: Firebase (started by its provider) takes the Crashlytics
     *  and Analytics settings, the instance id is made and the notification channels exist. */
    @Test
    public void loginScreenStartUpRunsPastFirebaseToTheNotificationChannels() throws Exception {
        Activity activity = AppStart.launch();
        assertEquals(LoginActivity.class, activity.getClass());
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && notifications.getNotificationChannel("notificationChannelInventorySyncDone") == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("[DEFAULT]", FirebaseApp.getInstance().getName());
        for (String channel : new String[] {"notificationChannelSyncOngoing", "notificationChannelSyncComplete",
                "notificationChannelFirebase", "notificationChannelAlarm", "notificationChannelInventoryUpdateOngoing",
                "notificationChannelInventoryUpdateComplete", "notificationChannelInventorySyncOngoing",
                "notificationChannelInventorySyncDone"}) {
            assertNotNull(channel, notifications.getNotificationChannel(channel));
        }
        assertFalse(EntryPointAccessors.fromApplication(app, AppProvider.class).getPreferences()
                .getString("INSTANCE_ID", "").isEmpty());
    }
}
