/*
 * Keeps the table held by DatabaseInitializer.fieldDao in step with sync results, using the pair
 * of code and form id columns as the row key. onSuccess takes a JSON array of keys and deletes the
 * matching rows. onFailure takes a JSON array of records and inserts each one, switching to an
 * update of the row with the same pair when the insert returns -1. Both methods work inside one
 * transaction on the holder's database and report each element they finish through
 * SyncUtils.sendProgress on the given handler.
 */
package app.sync.items;

import android.content.ContentValues;
import android.os.Handler;

import app.survey.schema.FormPropertyColumn;
import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.report.pdf.SyncUtils;

import app.util.ImageLoader;
import app.db.schema.Callback;
import app.action.ActionType;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields of its own; the constructor only passes the name to Callback, so each call
 * depends only on its arguments and the shared holder.
 */
public class CodeFormSync extends Callback {

    public CodeFormSync(String name){
        super(name);
    }
    @Override
    public void onSuccess(Object deleteList, Handler handler) {
        DatabaseHolder db = DatabaseInitializer.fieldDao;
        // The handle is read from db.database after openDatabase; when it is null the method
        // returns without deleting or reporting anything.
        db.openDatabase();
        SQLiteDatabase database = db.database;
        if(database!=null){
            database.beginTransaction();
            // The where clause is built once and reused for every element with new bind values, so
            // key text is never spliced into the SQL.
            StringBuilder builder = new StringBuilder();
            builder.append(FormPropertyColumn.CODE.toString());
            builder.append(" = ?");
            builder.append(" AND ");
            builder.append(FormPropertyColumn.FORM_ID.toString());
            builder.append(" = ?");
            try{
                // A non-JSONArray argument throws ClassCastException and a null one fails on
                // length(); either escapes the try, so the transaction ends without being marked
                // successful and is rolled back.
                JSONArray toDeleteList = (JSONArray) deleteList;
                // rows deleted so far, reported as progress
                int count = 0;
                for(int i=0; i<toDeleteList.length(); i++ ){
                    try{
                        // Each element is read as text and parsed on its own, so a malformed
                        // element or one lacking "code" or "formId" throws here and the catch
                        // below skips it.
                        JSONObject toDelete = new JSONObject(toDeleteList.getString(i));
                        // The number of deleted rows is ignored, so a key that matches no row
                        // still counts as progress.
                        database.delete(db.name, builder.toString(),
                                new String[]{toDelete.getString("code"),
                                        toDelete.getString("formId")});
                        String message = SyncUtils.buildProgressText(db.name, ActionType.DEL);
                        int length = toDeleteList.length();
                        // count++ passes the value before incrementing: with three elements the
                        // calls report 0, 1 and 2 against a length of 3.
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Reached even when some elements failed, because their exceptions are caught
                // inside the loop; every delete that ran is committed.
                database.setTransactionSuccessful();
            }finally {
                database.endTransaction();
                // The handle is closed after the transaction ends, and each method opens it again
                // at its start.
                database.close();
            }
        }

    }

    @Override
    public void onFailure(Object failureList, Handler handler) {
        DatabaseHolder db = DatabaseInitializer.fieldDao;
        db.openDatabase();
        SQLiteDatabase database = db.database;

        if(database!=null){
            database.beginTransaction();
            try{
                JSONArray records = (JSONArray) failureList;
                // rows stored so far, reported as progress
                int count = 0;
                for(int i=0; i<records.length(); i++){
                    // A record that throws is skipped, its error is logged, and it sends no progress.
                    try{
                        ContentValues values = new ContentValues();
                        JSONObject json = records.getJSONObject(i);
                        FormPropertyColumn[] columns = FormPropertyColumn.values();
                        // Only the first four FormPropertyColumn constants, in declaration order,
                        // are copied, each read through its propertyName, so reordering the enum
                        // changes which fields are stored.
                        for(int j = 0; j < 4; j++){
                            FormPropertyColumn column = columns[j];
                            values.put(column.toString(), ImageLoader.getJsonValue(json, column.propertyName));
                        }
                        // insert returns the new row id, or -1 when the row could not be added,
                        // which the code treats as a row with this key already present.
                        long exists = database.insert(db.name, null, values);
                        // row already exists: update it instead
                        if(exists == -1){
                            // The key columns are removed so the update rewrites only the
                            // remaining copied fields and leaves the matched key unchanged.
                            values.remove(FormPropertyColumn.CODE.toString());
                            values.remove(FormPropertyColumn.FORM_ID.toString());
                            String whereClause = FormPropertyColumn.CODE.toString() + " = ? AND " +
                                    FormPropertyColumn.FORM_ID.toString() + " = ? ";
                            // The bind values come from the JSON keys "code" and "formId" directly
                            // rather than through propertyName; a missing key throws here and the
                            // record is skipped.
                            database.update(db.name, values, whereClause,
                                    new String[]{json.getString("code"),
                                            json.getString("formId")});
                        }
                        String message = SyncUtils.buildProgressText(db.name, ActionType.ADD);
                        int length = records.length();
                        SyncUtils.sendProgress(handler, 1, message, length, count++);
                        values.clear();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                database.setTransactionSuccessful();
            }finally {
                database.endTransaction();
            }
        }
    }
}
