package com.zalvolia.inventorymoduleapi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.PreferenceManager;

import app.base.DaggerAppComponent;
import app.base.HiltApplication;
import app.data.dao.ConfigDao;
import app.inventory.model.Owner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InventoryModuleDatabaseTest {

    private DaggerAppComponent component;

    @Before
    public void openAsANewProcess() {
        InventoryModuleDatabase.instance = null;
        component = (DaggerAppComponent) ((HiltApplication) RuntimeEnvironment.getApplication()).generatedComponent();
    }

    /** The first open through the application's component copies the old unencrypted file into "db-inventory.db"
     *  under a new stored passphrase and builds the tables of InventoryModuleDatabase_Impl. */
    @Test
    public void firstOpenThroughTheComponentStoresThePassphraseAndCreatesTheTables() {
        InventoryModuleDatabase db = component.inventoryDatabase();

        assertSame(db, component.inventoryDatabase());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("db-inventory-password", null));
        assertTrue(db.getOpenHelper().getDatabaseName().endsWith("db-inventory.db"));
        for (String table : new String[] {"owner", "transaction_headers", "inventory_types", "transaction_sellout_header", "module"}) {
            try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[] {table})) {
                assertTrue(table, cursor.moveToFirst());
            }
        }
    }

    /** Owners (the user's stores) are written by sync and read back by id for the screens, as the comma list the
     *  inventory syncs send, and with a fallback name for an unknown store. */
    @Test
    public void ownersWrittenBySyncReadBackByIdAndAsTheSyncList() {
        ConfigDao owners = component.inventoryDatabase().getOwnerDao();
        assertEquals("", owners.getDefaultValue());

        owners.upsertAll(Arrays.asList(new Owner(7, "Store Seven"), new Owner(9, "Store Nine")));

        assertEquals("Store Seven", owners.getValueById(7));
        assertEquals("7,9", owners.getDefaultValue());
        assertEquals("Store Nine", owners.getValueByIdAndField(9, "Unknown Store"));
        assertEquals("Unknown Store", owners.getValueByIdAndField(404, "Unknown Store"));
    }
}
