/*
 * Owns the encrypted database. A single lazily created helper builds every table from its column
 * enums on first creation, upgrades older schemas, and converts an unencrypted file to SQLCipher
 * format in place. DatabaseInitializer opens it once through the inherited keyed
 * getWritableDatabase, which triggers onCreate or onUpgrade. DAOs later use the no-argument
 * getWritableDatabase, which caches one handle opened directly by file path. The database field is
 * only set inside onCreate and onUpgrade, so rebuildTable depends on one of them having run first.
 * Upgrades also copy the raw database file to external storage and record that in default
 * preferences.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.survey.schema.AuditLogColumn;
import app.survey.schema.CategoryColumn;
import app.survey.schema.CategoryGroupColumn;
import app.survey.schema.CategoryItemColumn;
import app.survey.schema.ConditionalItemColumn;
import app.survey.schema.FormColumn;
import app.survey.schema.FormPropertyColumn;
import app.survey.schema.FormTransactionColumn;
import app.survey.schema.ItemAnswerColumn;
import app.survey.schema.ItemColumn;
import app.survey.schema.ItemGroupColumn;
import app.survey.schema.ItemImageColumn;
import app.survey.schema.ItemLinkColumn;
import app.survey.schema.ItemPropertyColumn;
import app.survey.schema.ItemTypeColumn;
import app.survey.schema.ModuleColumn;
import app.survey.schema.SettingColumn;
import app.survey.schema.StoreColumn;
import app.survey.schema.StoreFormColumn;
import app.survey.schema.VersionColumn;
import app.db.schema.Column;
import app.db.schema.TableSql;
import app.report.pdf.Prefs;
import app.sync.data.TableType;
import app.util4.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PocketDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set from the callback argument in onCreate and onUpgrade; the schema helpers below run their
     * SQL through it.
     */
    public SQLiteDatabase database;
    /**
     * The handle returned by the no-argument getWritableDatabase, reused for as long as it stays
     * open.
     */
    public SQLiteDatabase cachedDatabase;
    public static PocketDatabaseHelper instance;
    public Context context;
    /**
     * Holds one enum array per table, in creation order; onCreate walks this list.
     */
    public ArrayList<Column[]> columnGroups;

    public PocketDatabaseHelper(Context context, String DATABASE_NAME, SQLiteDatabase.CursorFactory factory, int DATABASE_VERSION) {
        // The factory argument is not passed on; the superclass always receives null.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        columnGroups = new ArrayList<>();
        columnGroups.add(AuditLogColumn.values());
        columnGroups.add(CategoryColumn.values());
        columnGroups.add(CategoryItemColumn.values());
        columnGroups.add(ItemTypeColumn.values());
        columnGroups.add(ItemImageColumn.values());
        columnGroups.add(ConditionalItemColumn.values());
        columnGroups.add(ItemGroupColumn.values());
        columnGroups.add(ItemColumn.values());
        columnGroups.add(ItemPropertyColumn.values());
        columnGroups.add(ModuleColumn.values());
        columnGroups.add(SettingColumn.values());
        columnGroups.add(StoreColumn.values());
        columnGroups.add(ItemAnswerColumn.values());
        columnGroups.add(StoreFormColumn.values());
        columnGroups.add(CategoryGroupColumn.values());
        columnGroups.add(FormColumn.values());
        columnGroups.add(FormTransactionColumn.values());
        columnGroups.add(VersionColumn.values());
        columnGroups.add(FormPropertyColumn.values());
        columnGroups.add(ItemLinkColumn.values());
        this.context = context;
    }

	/**
	 * Creates the helper with schema version 4 on the first call. Later calls return the same
	 * instance and ignore their context argument.
	 */
	public static PocketDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PocketDatabaseHelper(context, "POCKETWISEPLUS", null, 4);
		}

		return instance;
	}

    /**
     * Rebuilds table d with the current ItemAnswerColumn definition while keeping its rows. INSERT
     * ... SELECT * copies by position, so the new table must have the same number of columns, in
     * the same order, as the old one.
     */
    public final void rebuildTable() {
                String tempTable = "TEMP_TABLE";
                database.execSQL(String.format("CREATE TABLE %s AS SELECT * FROM %s", tempTable, "d"));
                database.execSQL(String.format("DROP TABLE %s", "d"));
                Column[] columns = ItemAnswerColumn.values();
                String tableSql = TableSql.getPrimaryKey(columns);
                database.execSQL(tableSql);
                database.execSQL(String.format("INSERT INTO %s SELECT * FROM TEMP_TABLE", "d"));
                database.execSQL(String.format("DROP TABLE %s", tempTable));
    }

    /**
     * Exports an unencrypted database into a keyed temp file in the cache directory with
     * sqlcipher_export, then swaps that file in place of the original. Nothing happens if the file
     * is missing. Any exception is swallowed, which leaves the original in place unless the delete
     * has already run.
     */
    public void encryptDatabase(String key){
        try {
            File existingDbFile=context.getDatabasePath("POCKETWISEPLUS");
            if (existingDbFile.exists()) {
                File dir = context.getCacheDir();
                File tmpFile = File.createTempFile("sqlcipherutils", "tmp", dir);
                SQLiteDatabase db = SQLiteDatabase.openDatabase(existingDbFile.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
                db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", tmpFile.getAbsolutePath(), key));
                db.rawExecSQL("SELECT sqlcipher_export('encrypted');");
                db.rawExecSQL("DETACH DATABASE encrypted;");
                // The schema version is read here and written into the new file, so the swapped
                // file carries the same version number the helper checks on open.
                int version = db.getVersion();
                db.close();
                db = SQLiteDatabase.openDatabase(tmpFile.getAbsolutePath(), key, null, SQLiteDatabase.OPEN_READWRITE);
                db.setVersion(version);
                db.close();
                // Delete and rename come last, after both handles are closed, so the original is
                // only removed once the encrypted copy is complete.
                existingDbFile.delete();
                tmpFile.renameTo(context.getDatabasePath("POCKETWISEPLUS"));
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Opens the file directly rather than through the helper, so no onCreate or onUpgrade runs
     * here. Each fresh open also runs VACUUM, which rewrites the whole file.
     */
    public SQLiteDatabase getWritableDatabase(){
        if(cachedDatabase==null || !cachedDatabase.isOpen()) {
            cachedDatabase = SQLiteDatabase.openOrCreateDatabase(getDatabaseFilePath(), "DATABASE_KEY_PLACEHOLDER", null);
            cachedDatabase.execSQL("VACUUM");
        }
        return cachedDatabase;
    }
    public final String getDatabaseFilePath(){
        // From API 28 the path is taken from a helper-opened database. Below that it is the path
        // DatabaseInitializer stored, or null if that has not been saved yet.
        if(Build.VERSION.SDK_INT>=28){
            return PocketDatabaseHelper.getInstance(context).getReadableDatabase("DATABASE_KEY_PLACEHOLDER").getPath();
        }
        return Prefs.getInstance(context).prefs.getString("PPLUS_DATABASE_STORAGE_OPTION", null);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
    	database = db;
    	try {
            // The try wraps the whole loop, so a failure on one table skips every table after it
            // in columnGroups.
            for (Column[] columns : columnGroups) {
                String tableSql = TableSql.getPrimaryKey(columns);
                database.execSQL(tableSql);
            }
    	}
    	catch (Exception e) {
    		String message = e.getMessage();
    	}
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        database = db;
        String backupFile = null;
        ContentValues values;
        int x = 0;
        // Starting from version 1, 2 or 3, only the seventh TableType gets a version row in table
        // u. Any other starting version inserts rows for TableType indexes 0 through 6, so at
        // least seven values must exist.
        if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3){
            x = 6;
        }
        TableType[] types = TableType.values();
        for (int i = x; i < 7; i++) {
            values = new ContentValues();
            values.put(VersionColumn.CODE.toString(), types[i].table.tableName);
            db.insert("u", null, values);
            values.clear();
        }

        Context ctx = this.context;

        // Copies the raw database file to POCKETWISEPLUS/POCKETWISEPLUS_BACKUP on external storage
        // before any schema change.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append("POCKETWISEPLUS").append(File.separator);
            File directory = new File(builder.toString());
            directory.mkdirs();
            if (directory.exists()) {
                builder.append("POCKETWISEPLUS_BACKUP");
                File destinationDb = new File(builder.toString());
                destinationDb.createNewFile();
                FileInputStream src = new FileInputStream(ctx.getDatabasePath("POCKETWISEPLUS"));
                FileOutputStream dest = new FileOutputStream(destinationDb);
                FileUtils.copyFile(src, dest);
                backupFile = destinationDb.getAbsolutePath();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // backupFile is assigned only after copyFile returns, so the flag is set only when the
        // copy finished.
        if (backupFile != null) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("SEND_POCKETWISEPLUS_BACKUP", true).commit();
        }

        // oldVersion is incremented before the switch. From 3 to 4, the first pass runs case 4,
        // the second pass reaches 5 with no matching case, and the loop then stops. Cases fall
        // through, so any matched case also runs every later one.
        while (oldVersion <= newVersion) {
            oldVersion++;

            try {
                switch (oldVersion) {
                    case 1:
                        rebuildTable();
                    case 2:
                    case 3:
                        String tableSql = TableSql.getPrimaryKey(FormPropertyColumn.values());
                        database.execSQL(tableSql);
                    case 4:
                        // Recreates d with createTable and copies the rows back; the same
                        // copy-by-position rule as rebuildTable applies.
                        String tempTable = "TEMP_TABLE";
                        database.execSQL(String.format("CREATE TABLE %s AS SELECT * FROM %s", tempTable, "d"));
                        database.execSQL(String.format("DROP TABLE %s", "d"));
                        Column[] columns = ItemAnswerColumn.values();
                        String formSql = TableSql.createTable("d", columns,null,null);
                        database.execSQL(formSql);
                        database.execSQL(String.format("INSERT INTO %s SELECT * FROM %s", "d", tempTable));
                        database.execSQL(String.format("DROP TABLE %s", tempTable));
                }
            } catch (Exception e) {
                // Any failing step ends the whole upgrade loop, and later steps are not attempted.
                String message = e.getMessage();
                break;
            }
        }
    }
}
