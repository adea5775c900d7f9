package com.zalvolia.inventorymoduleapi.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.base.DaggerAppComponent;
import app.base.HiltApplication;
import app.data.dao.ConfigDao;
import app.inventory.model.DetailedTransaction;
import app.inventory.model.Owner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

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

    /** A count the inventory API sends without a user id and without a device created time is stored, with its
     *  device modified time as its created time. */
    @Test
    public void countSyncedWithoutUserIsStoredCreatedAtItsModifiedTime() {
        InventoryModuleDatabase db = component.inventoryDatabase();
        DetailedTransaction count = new DetailedTransaction(null, null, 0, null, null, null, 0, null, null, null, 0, null,
                null, 0, 1, null, null, null, null, null, null, null, 0, null, null, new ArrayList<>());
        count.setOwnerId(501);
        count.setInventoryTypeId(2);
        count.setCycleId(3L);
        count.setReferenceNumber("REF-35");
        count.setTransactionDate("2026-12-01");
        count.setDeviceModifiedDatetime("2026-12-01 09:30:00");

        db.transactionHeaderDao().sync(RuntimeEnvironment.getApplication(), Collections.singletonList(count), 4, false);

        try (Cursor cursor = db.query("SELECT device_created_datetime, user_id FROM transaction_headers WHERE reference_number = 'REF-35'", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("2026-12-01 09:30:00", cursor.getString(0));
            assertTrue(cursor.isNull(1));
        }
    }

    /** A formula type with another formula as a term: stock (10) = received (1) - variance (11), and variance =
     *  counted (2) - issued (3). With 5 received, 0 counted and 4 issued of an item, variance is -4 and stock
     *  5 - (0 - 4) = 9, so only the variance type is negative. */
    @Test
    public void nestedFormulaIsNegativeUnderItsOwnTypeOnly() {
        InventoryModuleDatabase db = component.inventoryDatabase();
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        sql.execSQL("INSERT INTO inventory_type_formulae (type_id, term_type_id, behavior) VALUES (10, 1, 1), (10, 11, 0), (11, 2, 1), (11, 3, 0)");
        long[][] quantities = {{1, 5}, {2, 0}, {3, 4}};
        for (long[] typeQuantity : quantities) {
            sql.execSQL("INSERT INTO transaction_headers (id, type_id, cycle_id, owner_id, device_version, version, module_id, status) VALUES (?, ?, 3, 501, 0, 0, 0, 1)",
                    new Object[] {100 + typeQuantity[0], typeQuantity[0]});
            sql.execSQL("INSERT INTO transaction_details (header_id, item_id, quantity, uom_id, reason_id, negative_computed, version, module_id, status) VALUES (?, 7, ?, 1, 0, 0, 0, 0, 1)",
                    new Object[] {100 + typeQuantity[0], typeQuantity[1]});
        }

        assertArrayEquals(new long[] {11}, db.getInventoryFormulaDao().getNegativeComputedTypeIds(3L, 501, null));
    }

    /** Once the first open has copied the old unencrypted file into the encrypted one, the old file is gone. */
    @Test
    public void firstOpenRemovesTheOldUnencryptedFile() {
        component.inventoryDatabase();

        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("InventoryModuleApiDatabase.db").exists());
    }
}
