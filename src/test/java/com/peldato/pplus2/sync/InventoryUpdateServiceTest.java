package com.peldato.pplus2.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.base.DaggerAppComponent;
import app.base.HiltApplication;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.AppStart;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InventoryUpdateServiceTest {

    private Application app;
    private DaggerAppComponent component;

    @Before
    public void newProcess() {
        PplusDb.instance = null;
        InventoryModuleDatabase.instance = null;
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders();
        component = (DaggerAppComponent) ((HiltApplication) app).generatedComponent();
    }

    /** What a sync leaves behind: this and the next near-expiry cycle, an item carried by store 7 for near expiry,
     *  an open near-expiry count of the store (10) and a sent one (11); the user's matrix as given. */
    private void synced(boolean nearExpiryGranted) {
        if (nearExpiryGranted) {
            component.database().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO app_user_matrix "
                    + "(module_code, name, can_view, can_update, can_insert) VALUES ('device_near_expiry', 'Near Expiry', 1, 1, 1)");
        }
        SupportSQLiteDatabase inv = component.inventoryDatabase().getOpenHelper().getWritableDatabase();
        inv.execSQL("INSERT INTO cycles (id, description, start_date, end_date, is_active, for_osa, for_inventory, "
                + "for_near_expiry, for_sos, version, module_id, status) VALUES "
                + "(1, 'This cycle', date('now', '-3 days'), date('now', '+3 days'), 1, 0, 0, 1, 0, 1, 0, 1), "
                + "(2, 'Next cycle', date('now', '+4 days'), date('now', '+10 days'), 1, 0, 0, 1, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO uom (id, long_name, short_name, is_active, version, module_id, status) "
                + "VALUES (1, 'Piece', 'pc', 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO inventory_items (id, code, short_name, long_name, sequence, current_price, is_active, "
                + "version, module_id, status) VALUES (5, 'SKU5', 'Milk', 'Milk 1L', 1, 50, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_uom_mapping (id, item_id, uom_id, is_active, is_default, version, module_id, status) "
                + "VALUES (1, 5, 1, 1, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_owner_mapping (id, item_id, owner_id, is_active, for_osa, for_inventory, "
                + "for_near_expiry, for_sos, version, module_id, status) VALUES (1, 5, 7, 1, 0, 0, 1, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO transaction_near_expiry_header (id, transaction_code, user_id, cycle_id, owner_id, "
                + "version, module_id, status) VALUES (10, 'NE-10', 1, 1, 7, 0, 0, 1), (11, 'NE-11', 1, 1, 7, 0, 0, 2)");
    }

    /** Starts the update as the sync does when it succeeds, and lets it run to its end. */
    private void runUpdate() throws InterruptedException {
        InventoryUpdateService.start(app);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService(); // after what Firebase started (the push token's event)
        } while (started.getComponent() == null);
        assertEquals(InventoryUpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(InventoryUpdateService.class, started).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 20_000; InventoryUpdateService.isRunning() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(InventoryUpdateService.isRunning());
    }

    private String details(long headerId) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = component.inventoryDatabase().query("SELECT item_id, uom_id, expiry_cycle, quantity "
                + "FROM transaction_near_expiry_detail WHERE header_id = ? ORDER BY id", new Object[] {headerId})) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getLong(0)).append('/').append(cursor.getLong(1)).append('/')
                        .append(cursor.getLong(2)).append('/').append(cursor.getString(3)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void updateGivesOpenNearExpiryCountsTheItemsOfTheNextCycle() throws Exception {
        synced(true);

        runUpdate();

        assertEquals("5/1/2/null;", details(10));
        assertEquals("", details(11));
    }

    /** In handling mode 1 a count is updated only while its store has no count of a later cycle. */
    @Test
    public void handlingModeOneUpdatesOnlyTheStoresLatestCount() throws Exception {
        synced(true);
        component.database().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO app_settings (id, code, "
                + "description, default_value, type, status, created_date, modified_date) VALUES "
                + "(1, 'NEAR_EXPIRY_DATA_HANDLING', 'Near expiry data handling', '1', 'int', 1, '2024-01-01', '2024-01-01')");
        SupportSQLiteDatabase inv = component.inventoryDatabase().getOpenHelper().getWritableDatabase();
        inv.execSQL("INSERT INTO cycles (id, description, start_date, end_date, is_active, for_osa, for_inventory, "
                + "for_near_expiry, for_sos, version, module_id, status) VALUES "
                + "(3, 'Last cycle', date('now', '-10 days'), date('now', '-4 days'), 1, 0, 0, 1, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO transaction_near_expiry_header (id, transaction_code, user_id, cycle_id, owner_id, "
                + "version, module_id, status) VALUES (9, 'NE-9', 1, 3, 7, 0, 0, 1)");

        runUpdate();

        assertEquals("5/1/2/null;", details(10));
        assertEquals("", details(9));
    }

    @Test
    public void nothingIsUpdatedWithoutTheNearExpiryModule() throws Exception {
        synced(false);

        runUpdate();

        assertEquals("", details(10));
    }
}
