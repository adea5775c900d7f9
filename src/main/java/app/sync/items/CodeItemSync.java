/*
 * Mirrors the code and form sync for the table held by DatabaseInitializer.reminderDao, keyed by
 * the code and item id columns. onSuccess deletes the row for each key object in a JSON array.
 * onFailure stores each record of a JSON array, inserting first and updating the row with the same
 * pair when the insert returns -1. Both methods work in one transaction on the holder's database,
 * skip elements that throw, and send progress for each element they complete.
 */
package app.sync.items;

import android.content.ContentValues;
import android.os.Handler;

import app.survey.schema.ItemPropertyColumn;
import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.report.pdf.SyncUtils;

import app.util.ImageLoader;
import app.db.schema.Callback;
import app.action.ActionType;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeItemSync extends Callback {

    public CodeItemSync(String name){
        super(name);
    }
    @Override
    public void onSuccess(Object deleteList, Handler handler) {
        DatabaseHolder db = DatabaseInitializer.reminderDao;
        db.openDatabase();
        // A null handle after openDatabase means the method does nothing, with no transaction and
        // no progress.
        SQLiteDatabase database = db.database;
        if(database!=null){
            database.beginTransaction();

            // Built once as code = ? AND item id = ?, then bound per element, so values are passed
            // as arguments rather than joined into the SQL.
            StringBuilder builder = new StringBuilder();
            builder.append(ItemPropertyColumn.CODE.toString());
            builder.append(" = ?");
            builder.append(" AND ");
            builder.append(ItemPropertyColumn.ITEM_ID.toString());
            builder.append(" = ?");

            try{
                // A wrong argument type or a null array throws outside the inner catch, so the
                // transaction ends unmarked and nothing from this call is kept.
                JSONArray toDeleteList = (JSONArray) deleteList;
                // rows deleted so far, reported as progress
                int count = 0;
                for(int i=0; i<toDeleteList.length(); i++){

                    try{
                        // Parsing and the getString calls throw for malformed text or a missing
                        // "code" or "itemId"; the catch skips that element and the loop continues.
                        JSONObject toDelete = new JSONObject(toDeleteList.getString(i));

                        database.delete(db.name, builder.toString(),
                                new String[]{toDelete.getString("code"),
                                        toDelete.getString("itemId")});
                        String message = SyncUtils.buildProgressText(db.name, ActionType.DEL);
                        int length = toDeleteList.length();
                        // Progress is sent whether or not the delete matched a row; the first
                        // element reports 0 because count is incremented after being passed.
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // Marked successful after the loop because per-element errors are already caught,
                // so partial work is committed.
                database.setTransactionSuccessful();
            }finally {
                database.endTransaction();
            }
        }
    }

    @Override
    public void onFailure(Object failureList, Handler handler) {

        DatabaseHolder db = DatabaseInitializer.reminderDao;
        db.openDatabase();
        SQLiteDatabase database = db.database;
        if(database!=null){
            database.beginTransaction();
            try{
                JSONArray records = (JSONArray) failureList;
                // rows stored so far, reported as progress
                int count = 0;
                for(int i=0; i<records.length(); i++){
                    // A record that throws is logged and skipped, and sends no progress.
                    try{
                        ContentValues values = new ContentValues();
                        JSONObject json = records.getJSONObject(i);
                        ItemPropertyColumn[] columns = ItemPropertyColumn.values();
                        // Copies the first four ItemPropertyColumn constants in declaration order;
                        // an enum with fewer than four throws on every record and nothing is
                        // stored.
                        for(int j = 0; j < 4; j++){
                            ItemPropertyColumn column = columns[j];
                            values.put(column.toString(), ImageLoader.getJsonValue(json, column.propertyName));
                        }
                        // -1 is taken to mean the key pair is already present, so the same values
                        // are applied as an update instead.
                        long exists = database.insert(db.name, null, values);
                        // row already exists: update it instead
                        if(exists == -1){
                            // Removing both key columns keeps the update from rewriting the key it
                            // is matching on.
                            values.remove(ItemPropertyColumn.CODE.toString());
                            values.remove(ItemPropertyColumn.ITEM_ID.toString());
                            String whereClause = ItemPropertyColumn.CODE.toString() + " = ? AND "+
                                    ItemPropertyColumn.ITEM_ID.toString() + " = ? ";
                            // The where arguments use the literal JSON keys "code" and "itemId",
                            // which must hold the same values the insert read through
                            // propertyName.
                            database.update(db.name, values, whereClause,
                                    new String[]{json.getString("code"),
                                            json.getString("itemId")});
                        }
                        String message = SyncUtils.buildProgressText(db.name, ActionType.ADD);
                        int length = records.length();
                        // With five stored records the handler receives counts 0 to 4 against a
                        // length of 5.
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                        values.clear();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                database.setTransactionSuccessful();
            }finally {
                database.endTransaction();
            }
        }
    }
}
