package com.peldato.pplus2.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.util.helpers.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.FrequencyEntity;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tables the sync brings down besides those of the modules, and what each sync tells the server of the device. */
@RunWith(RobolectricTestRunner.class)
public class SyncTablesTest {

    @Before
    public void startProcess() {
        PplusDb.instance = null;
        InventoryModuleDatabase.instance = null;
        AppStart.installProviders();
    }

    @Test
    public void syncBringsTheFrequenciesDownAndCountsTheSyncsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            backend.pointAppAt(app);
            SyncTest.signIn(app);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main).clickMenuItem(R.id.action_sync);
            SyncTest.runStartedSync(app);

            PplusDb db = AppUtils.getDatabase(app, AppUtils.getPreferences(app));
            List<FrequencyEntity> frequencies = db.frequencyDao().getActiveFrequencies();
            assertEquals(1, frequencies.size());
            assertEquals("DAILY", frequencies.get(0).getCode());
            assertTrue(backend.get("_stub/requests").contains("sync_count\\\":0"));

            shadowOf(main).clickMenuItem(R.id.action_sync);
            SyncTest.runStartedSync(app);
            assertTrue(backend.get("_stub/requests").contains("sync_count\\\":1"));
            assertEquals(2, db.preferenceDao().getCount());
        }
    }
}
