package com.peldato.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.attendance.dao.UserMatrixDaoImpl;
import app.attendance.entry.Store;
import app.data.DatabaseMigrations;
import app.base.DaggerAppComponent;
import app.base.HiltApplication;

import com.peldato.data.cache.room.model.UserMatrix;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PplusDbTest {

    private DaggerAppComponent component;

    @Before
    public void openAsANewProcess() {
        PplusDb.instance = null;
        component = (DaggerAppComponent) ((HiltApplication) RuntimeEnvironment.getApplication()).generatedComponent();
    }

    /** The first open through the application's component keys the file with a new random key, stores the key, and
     *  builds the tables of PplusDb_Impl. */
    @Test
    public void firstOpenThroughTheComponentStoresTheKeyAndCreatesTheTables() {
        PplusDb db = component.database();

        assertSame(db, component.database());
        String key = PplusDb.getStoredPassword(component.preferences());
        assertNotNull(key);
        assertEquals(36, key.length());
        for (String table : new String[] {"app_user", "app_user_matrix", "app_store", "txn_attendance_in", "app_settings"}) {
            try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[] {table})) {
                assertTrue(table, cursor.moveToFirst());
            }
        }
    }

    /**
     * The stored user matrix decides where the start goes (any row: the main screen) and which
     * modules the drawer shows (can_view per module code, matched without regard to case).
     */
    @Test
    public void userMatrixStoredBySyncGatesTheStartAndTheModules() {
        UserMatrixDaoImpl matrix = component.database().userMatrixDao();
        assertFalse(matrix.hasAnyMatrixRows());

        matrix.clearMatrix();
        matrix.insert(Arrays.asList(
            new UserMatrix(0, "device_forms", "Forms", 1, 0, 1),
            new UserMatrix(0, "device_leave", "Leave", 0, 0, 0)));

        assertTrue(matrix.hasAnyMatrixRows());
        assertTrue(matrix.hasViewPermission("DEVICE_FORMS"));
        assertTrue(matrix.hasInsertPermission("device_forms"));
        assertFalse(matrix.hasViewPermission("device_leave"));
        assertFalse(matrix.hasViewPermission("device_sellout"));

        matrix.clearMatrix();
        assertFalse(matrix.hasAnyMatrixRows());
    }

    /** A database at version 38 upgraded by the 38-to-39 step (which adds the plantilla columns, 0 for every store)
     *  keeps each store's channel of stores and version. */
    @Test
    public void upgradeFrom38KeepsTheStoresChannelAndVersion() {
        PplusDb pplusDb = component.database();
        SupportSQLiteDatabase db = pplusDb.getOpenHelper().getWritableDatabase();
        db.execSQL("DROP TABLE app_store");
        db.execSQL("CREATE TABLE `app_store` (`id` INTEGER NOT NULL PRIMARY KEY, `location` TEXT, `latitude` REAL, "
                + "`longitude` REAL, `name` TEXT NOT NULL, `channel_id` INTEGER, `store_channel_id` INTEGER, "
                + "`is_reliever` INTEGER NOT NULL, `start_date` TEXT, `end_date` TEXT, `status` INTEGER NOT NULL, "
                + "`store_status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `created_date` TEXT NOT NULL)");
        db.execSQL("INSERT INTO app_store VALUES (501, 'North Avenue', 14.65, 121.03, 'North Avenue Grocery', 3, 7, 0, "
                + "NULL, NULL, 1, 1, 12, '2026-01-01 00:00:00')");

        DatabaseMigrations.migration38To39.migrate(db);

        Store store = pplusDb.storeDao().getStoreById(501);
        assertEquals(Long.valueOf(7), store.getStoreChannelId());
        assertEquals(12, store.getVersion());
    }
}
