package com.peldato.pplus2.datalayer.activity;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.dialogs.InjectableViewInventoryActivityBase;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

/**
 * Database editor on the inventory database (debug drawer entry nav_view_inv_db).
 */
public class ViewInventoryDatabaseActivity extends InjectableViewInventoryActivityBase {
    public InventoryModuleDatabase inventoryDb;

    @Override
    public SupportSQLiteDatabase getEditorDatabase() {
        return inventoryDb.getOpenHelper().getWritableDatabase();
    }
}
