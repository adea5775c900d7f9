package app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.base.DaggerAppComponent;
import app.base.HiltApplication;

import com.peldato.data.cache.PplusDb;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

    /** The component's preference store (encrypted on this SDK) keeps what the first run wrote, the database key
     *  among it, for the component of the next run, which reads the same files. */
    @Test
    public void valuesAndTheDatabaseKeySurviveARestartOfTheComponent() {
        HiltApplication app = (HiltApplication) RuntimeEnvironment.getApplication();
        DaggerAppComponent first = (DaggerAppComponent) app.generatedComponent();
        PplusDb.instance = null;
        first.database();
        first.preferences().putString("USER_TYPE", "merchandiser");
        String key = PplusDb.getStoredPassword(first.preferences());

        DaggerAppComponent next = new DaggerAppComponent(new ApplicationContextModule(app));
        PreferenceStore preferences = next.preferences();

        assertNotSame(first.preferences(), preferences);
        assertTrue(preferences instanceof EncryptedPreferences);
        assertEquals("merchandiser", preferences.get("USER_TYPE"));
        assertEquals(key, PplusDb.getStoredPassword(preferences));
        PplusDb.instance = null;
        next.database();
        assertEquals(key, PplusDb.getStoredPassword(next.preferences()));
    }
}
