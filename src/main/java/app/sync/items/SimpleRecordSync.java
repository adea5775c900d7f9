/*
 * Applies sync results to the table held by DatabaseInitializer.categoryDao, keyed by the first
 * CategoryColumn constant. onSuccess passes the delete list with the table name and id column to
 * SyncUtils.deleteRows. onFailure opens a writable database through PocketDatabaseHelper, then in
 * one transaction inserts each record of a JSON array, updates the row with the same key when the
 * insert returns -1, and sends progress for each record stored.
 */
package app.sync.items;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.survey.schema.CategoryColumn;
import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.database.PocketDatabaseHelper;
import app.report.pdf.SyncUtils;

import app.util.ImageLoader;
import app.db.schema.Callback;
import app.action.ActionType;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleRecordSync extends Callback {


    public SimpleRecordSync(String response){
        super(response);
    }
    @Override
    public void onSuccess(Object deleteList, Handler handler) {
        DatabaseHolder db = DatabaseInitializer.categoryDao;
        // The delete list and handler are passed on as they are; this method opens no database
        // itself.
        SyncUtils.deleteRows(deleteList, db.name, CategoryColumn.ID.toString(), db.context, handler);
    }

    @Override
    public void onFailure(Object failureList, Handler handler) {

        DatabaseHolder db = DatabaseInitializer.categoryDao;

        Context context = db.context;
        // Declaration order matters: columns[0] acts as the key and only the first three constants
        // are stored.
        CategoryColumn[] columns = CategoryColumn.values();
        String tableName = db.name;

        SQLiteDatabase database = null;
        try {
            // Any failure while opening is logged, leaving database null so the method does
            // nothing more.
            database = PocketDatabaseHelper.getInstance(context).getWritableDatabase();
        } catch (Exception e) {
            Log.e("SimpleRecordSync", "Could not open database for " + tableName, e);
        }

        if (database != null) {
           database.beginTransaction();
           try {
               // A non-array or null argument throws before the commit, so the transaction is
               // rolled back as it ends.
               JSONArray records = (JSONArray) failureList;
               // rows stored so far, reported as progress
               int count = 0;
               for (int i = 0; i < records.length(); i++) {
                   try {
                       ContentValues values = new ContentValues();
                       JSONObject json = records.getJSONObject(i);
                       for (int j = 0; j < 3; j++) {
                           CategoryColumn column = columns[j];
                           values.put(column.toString(), ImageLoader.getJsonValue(json, column.propertyName));
                       }
                       // -1 means the record was not added, and the update below then applies to
                       // the row with the same key.
                       long exists = database.insert(tableName, null, values);
                       // row already exists: update it instead
                       if (exists == -1) {
                           // Only the key column is dropped, so the update rewrites the other two
                           // copied fields.
                           values.remove(columns[0].toString());
                           String whereClause = columns[0].toString() + " = ?";
                           // The key is read with columns[0].propertyName, the same JSON property
                           // the insert used, so both steps refer to one value.
                           database.update(tableName, values, whereClause,
                                   new String[]{json.getString(columns[0].propertyName)});
                       }
                       String message = SyncUtils.buildProgressText(tableName, ActionType.ADD);
                       int length = records.length();
                       // With three stored records the handler receives counts 0, 1 and 2 against
                       // a length of 3.
                       SyncUtils.sendProgress(handler, 1, message, length, count++);
                       values.clear();
                   } catch (Exception ex) {
                       // A record that throws is logged with its index and table name, then
                       // skipped without progress while the others continue.
                       Log.e("SimpleRecordSync", "Could not store failed record " + i + " in " + tableName, ex);
                   }
               }
               database.setTransactionSuccessful();
           } finally {
               database.endTransaction();
           }
        }
    }
}
