package com.peldato.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.attendance.dao.UserMatrixDaoImpl;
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
}
