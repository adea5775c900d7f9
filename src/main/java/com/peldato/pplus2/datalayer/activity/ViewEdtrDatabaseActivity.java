package com.peldato.pplus2.datalayer.activity;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.dialogs.InjectableViewEdtrActivityBase;
import com.peldato.data.cache.PplusDb;

/**
 * Database editor on the eDTR database, PplusDb (debug drawer entry nav_view_db).
 */
public class ViewEdtrDatabaseActivity extends InjectableViewEdtrActivityBase {
    public PplusDb db;

    @Override
    public SupportSQLiteDatabase getEditorDatabase() {
        return db.getOpenHelper().getWritableDatabase();
    }
}
