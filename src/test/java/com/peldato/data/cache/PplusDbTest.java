package com.peldato.data.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.attendance.dao.UserMatrixDaoImpl;

import com.peldato.data.cache.room.model.UserMatrix;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The manifest's PPlusApplication is still on left-out.txt: a plain Application hosts the database meanwhile.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PplusDbTest {

    /**
     * The stored user matrix decides where the start goes (any row: the main screen) and which
     * modules the drawer shows (can_view per module code, matched without regard to case).
     */
    @Test
    public void userMatrixStoredBySyncGatesTheStartAndTheModules() {
        PplusDb db = PplusDb.getInstance(RuntimeEnvironment.getApplication(), "secret");
        UserMatrixDaoImpl matrix = db.userMatrixDao();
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
